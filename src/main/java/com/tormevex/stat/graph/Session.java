/*
 * Holds the state of one tracking session: its id, user fields, a step counter and the pages by
 * name. Each page method looks up or creates the Page through obtainPage and forwards the call;
 * startPage, resumePage and switchToPage also move currentPage and report a transition when the
 * page differs. finishPage reports the end and drops the page, so a later start with that name
 * begins a new Page with zero duration.
 */
package com.tormevex.stat.graph;

import com.tormevex.stat.StatApplication;
import com.tormevex.stat.Stats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话
 */
public class Session {
    public Page currentPage;
    public Map<String,Page> pages = new ConcurrentHashMap<String,Page>();
    public String sessionId;
    public String loginType;
    public String nickName;
    public String openId;
    /**
     * Raised once per report through nextStep, so the first report of a session carries step 1.
     */
    public volatile int step;

    public Session() {
        // The id is the app key directly followed by the millisecond clock.
        sessionId = generateSessionId();
    }

    public void startPage(String pageName, String xtyep, String xvalue, Map<String, Object> extras) {
        Page page = obtainPage(pageName);
        //记录跳转
        if (page != currentPage) {
            recordTransition(currentPage, page);
            currentPage = page;
        }
        // Runs even when the page is already current, so restarting it reports another page_start
        // without a transition.
        currentPage.startWith(xtyep, xvalue, extras);
    }

    public void stopPage(String pageName) {
        Page page = obtainPage(pageName);
        page.stop();
    }

    public void finishPage(String pageName, String xtyep, String xvalue, Map<String, Object> extras) {
        Page page = obtainPage(pageName);
        page.endWith(xtyep, xvalue, extras);
        // currentPage may still refer to the removed object, so a later start with the same name
        // builds a new Page that differs by identity and reports a transition between two
        // same-named pages.
        pages.remove(pageName);
    }

    public void pausePage(String pageName) {
        Page page = obtainPage(pageName);
        page.pause();
    }

    public void resumePage(String pageName) {
        Page page = obtainPage(pageName);
        page.resume();
        //记录跳转
        if (page != currentPage) {
            recordTransition(currentPage, page);
            currentPage = page;
        }
    }

    public void switchToPage(String pageName) {
        Page page = obtainPage(pageName);
        //记录跳转
        if (page != currentPage) {
            recordTransition(currentPage, page);
            currentPage = page;
        }
    }

    public void recordAction(String pageName, String xtyep, String xvalue, Map<String, Object> extras) {
        Page page = obtainPage(pageName);
        page.action(xtyep, xvalue, extras);
    }

    public void recordTransition(Page from, Page to) {
        // Both ends are needed; a missing side reports nothing.
        if (from != null && to != null) {
            PageTransition pageTransition = new PageTransition(from, to, this);
            pageTransition.send();
        }
    }

    public void logEvent(String appkey, String eventId) {
        sendEvent(appkey, eventId, new HashMap<String, Object>());
    }

    public void sendEvent(String appkey, String eventId, Map<String, Object> extras) {
        Stats.report(appkey, eventId, extras);
    }

    public final String generateSessionId() {
        return "" + StatApplication.getAppKey() + System.currentTimeMillis();
    }

    public int nextStep() {
        // The lock makes the increment atomic, which the volatile field alone would not, so
        // concurrent reports get distinct steps.
        synchronized (this) {
            return ++step;
        }
    }

    /**
     * Any lookup creates the page, so stop, pause or action on an unseen name registers it and
     * later page calls find it.
     */
    public final Page obtainPage(String pageName) {
        Page page = pages.get(pageName);
        if (page == null) {
            page = new Page(pageName, this);
            pages.put(pageName, page);
        }
        return page;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStep() {
        return step;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
