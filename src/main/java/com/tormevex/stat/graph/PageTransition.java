/*
 * Reports one move between two pages of a session as a "transition" event whose name joins the two
 * page names with a hyphen. The start time is taken when the object is built, and send takes the
 * session's next step so the transition orders with the page reports.
 */
package com.tormevex.stat.graph;

import com.tormevex.stat.Stats;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转
 */
public class PageTransition {
    public Page from;
    public Page to;
    public Session session;
    public long startTime = System.currentTimeMillis();
    public String startTimeText = String.valueOf(System.currentTimeMillis());

    public PageTransition(Page from, Page to, Session session) {
        this.from = from;
        this.to = to;
        this.session = session;
    }

    public void send() {
        Map<String,Object> obj = new HashMap<String, Object>();
        obj.put("startTime", String.valueOf(startTime));
        obj.put("sessionId", session.getSessionId());
        obj.put("step", String.valueOf(session.nextStep()));

        if (from != null) {
            obj.put("from", from.getName());
        }
        obj.put("to", to.getName());
        // Pages named "A" and "B" give the event name "A-B".
        Stats.report("transition", from.getName()+"-"+to.getName(), obj);
    }
}
