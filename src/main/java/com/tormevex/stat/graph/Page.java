/*
 * Tracks one named page's timing within a Session and reports each lifecycle event through
 * Stats.report as a map of string fields. startWith, stop, endWith and action each fill a map with
 * timestamps, the session id, the session's next step number and any non-empty user fields, then
 * report it as page_start, page_stop, page_end or page_action under the page name. Visible time
 * builds up in duration: resume sets lastResumeTime, while pause and endWith fold the elapsed span
 * in through updateDuration. Every report calls session.nextStep(), so reports from all pages of
 * one session carry increasing step values.
 */
package com.tormevex.stat.graph;

import android.text.TextUtils;

import com.tormevex.stat.Stats;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面模型
 */
public class Page {

    /**
     * Key under which the Session stores this page, and the event name passed to every report.
     */
    public String name;
    public long startTime;
    public long endTime;
    /**
     * Accumulated milliseconds between resumes and pauses or ends; startWith does not clear it, so
     * repeated starts on the same object keep adding to it.
     */
    public long duration;
    /**
     * Zero marks the page as paused, which updateDuration handles by counting from now.
     */
    public long lastResumeTime;
    public Session session;

    public Page(String name, Session session) {
        this.name = name;
        this.session = session;
    }

    public void start() {
        startWith("", "", new HashMap<String, Object>());
    }

    /**
     * The caller's map is filled in place and reported, so caller keys with the same names are
     * overwritten; endTime here is the value from an earlier end, or 0 on a fresh page.
     */
    public void startWith(String xtype, String value, Map<String, Object> obj) {
        startTime = System.currentTimeMillis();
        // Start counts as a resume, so duration runs from here without a separate resume call.
        lastResumeTime = startTime;
        obj.put("startTime", String.valueOf(startTime));
        obj.put("endTime", String.valueOf(endTime));
        obj.put("sessionId", session.getSessionId());
        obj.put("step", String.valueOf(session.nextStep()));
        obj.put("xtype", xtype);
        obj.put("xvalue", value);
        // User fields are put only when non-empty, so null or empty values are left out of the
        // report rather than sent as blanks.
        if (!TextUtils.isEmpty(session.getLoginType())) {
            obj.put("loginType", session.getLoginType());
        }
        if (!TextUtils.isEmpty(session.getNickName())) {
            obj.put("nickName", session.getNickName());
        }
        if (!TextUtils.isEmpty(session.getOpenId())) {
            obj.put("openId", session.getOpenId());
        }
        Stats.report("page_start", name, obj);
    }

    /**
     * Resets startTime and lastResumeTime to the current time, so a later updateDuration counts
     * only from this point; the report has no xtype, xvalue or dura keys.
     */
    public void stop() {
        startTime = System.currentTimeMillis();
        lastResumeTime = startTime;
        Map<String,Object> obj = new HashMap<String, Object>();
        obj.put("startTime", String.valueOf(startTime));
        obj.put("endTime", String.valueOf(endTime));
        obj.put("sessionId", session.getSessionId());
        obj.put("step", String.valueOf(session.nextStep()));
        if (!TextUtils.isEmpty(session.getLoginType())) {
            obj.put("loginType", session.getLoginType());
        }
        if (!TextUtils.isEmpty(session.getNickName())) {
            obj.put("nickName", session.getNickName());
        }
        if (!TextUtils.isEmpty(session.getOpenId())) {
            obj.put("openId", session.getOpenId());
        }
        Stats.report("page_stop", name, obj);
    }

    public void end() {
        endWith("", "", new HashMap<String, Object>());
    }

    /**
     * Stamps endTime and folds in the running span before building the map, so dura includes it: a
     * resume at 1000 and an end at 2500 add 1500.
     */
    public void endWith(String xtype, String value, Map<String, Object> obj) {
        endTime = System.currentTimeMillis();
        updateDuration();
        obj.put("startTime", String.valueOf(startTime));
        obj.put("endTime", String.valueOf(endTime));
        obj.put("sessionId", session.getSessionId());
        obj.put("dura", String.valueOf(duration));

        obj.put("step", String.valueOf(session.nextStep()));
        obj.put("xtype", xtype);
        obj.put("xvalue", value);

        if (!TextUtils.isEmpty(session.getLoginType())) {
            obj.put("loginType", session.getLoginType());
        }
        if (!TextUtils.isEmpty(session.getNickName())) {
            obj.put("nickName", session.getNickName());
        }
        if (!TextUtils.isEmpty(session.getOpenId())) {
            obj.put("openId", session.getOpenId());
        }
        Stats.report("page_end", name, obj);
    }

    /**
     * Folds in the running span first, then zero marks the page as paused.
     */
    public void pause() {
        updateDuration();
        lastResumeTime = 0;
    }

    public void resume() {
        lastResumeTime = System.currentTimeMillis();
    }

    /**
     * Adds the time since the last resume. For example, a resume at 1000 and a pause at 4000 add
     * 3000, then pause clears lastResumeTime, so a later pause or end before any resume adds about 0. A zero
     * lastResumeTime adds about 0 instead of the whole epoch.
     */
    public final void updateDuration() {
        // Read once so the same instant gives both the delta and the new lastResumeTime.
        long now = System.currentTimeMillis();
        if (lastResumeTime == 0) {
            lastResumeTime = System.currentTimeMillis();
        }
        duration += now - lastResumeTime;
        lastResumeTime = now;
    }

    /**
     * Extras are copied into a fresh map before the fixed keys, so the caller's map is untouched
     * and same-named extras are overridden.
     */
    public void action(String xtype, String value, Map<String, Object> extras) {
        Map<String,Object> obj = new HashMap<String, Object>();
        obj.putAll(extras);
        obj.put("startTime", String.valueOf(startTime));
        obj.put("endTime", String.valueOf(endTime));
        obj.put("sessionId", session.getSessionId());
        // This is duration as of the last fold, so time since the latest resume is not included.
        obj.put("dura", String.valueOf(duration));
        obj.put("step", String.valueOf(session.nextStep()));
        obj.put("xtype", xtype);
        obj.put("xvalue", value);

        if (!TextUtils.isEmpty(session.getLoginType())) {
            obj.put("loginType", session.getLoginType());
        }
        if (!TextUtils.isEmpty(session.getNickName())) {
            obj.put("nickName", session.getNickName());
        }
        if (!TextUtils.isEmpty(session.getOpenId())) {
            obj.put("openId", session.getOpenId());
        }
        Stats.report("page_action", name, obj);
    }

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public Session getSession() {
        return session;
    }

    public long getStartTime() {
        return startTime;
    }
}
