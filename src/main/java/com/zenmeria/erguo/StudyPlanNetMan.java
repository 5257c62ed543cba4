/*
 * Fetches, caches and updates a user's study plan through one server handler, and turns the JSON
 * replies into StudyPlan objects. Each public action builds a parameter map with an op name and
 * the current user id. It then passes the map to requestPlan or requestPlanList, which call the
 * inherited request with a converter (parseOne or parseList) and a listener that forwards the
 * converted result to a Callback. The singleton keeps the current plan and its load time.
 * fetchCurrentPlan reuses that plan for one minute, and each state-changing call (report, finish
 * day, join, quit) clears it first. Parsing is lenient: missing or bad fields become zero, false
 * or empty text.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.expose.StudyPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyPlanNetMan extends SuperDataMan {

    public static final String TAG = "StudyPlanNetMan";

    /** 当前计划的缓存有效期（毫秒）。 */
    public static final long CACHE_MILLIS = 60000L;

    /**
     * Last plan stored by the current-plan fetch; null until loaded and again after
     * clearCurrentPlan.
     */
    public StudyPlan currentPlan;
    private StudyPlanNetMan() {

    }
    /**
     * Epoch milliseconds at which currentPlan was stored; reset to zero on clearing.
     */
    public long lastLoadTime;
    public static StudyPlanNetMan instance;
    /**
     * Creates the instance lazily; holding the class lock makes concurrent first calls share one
     * instance.
     */
    public static StudyPlanNetMan getInstance() {
        synchronized (StudyPlanNetMan.class) {
            if (instance == null) {
                instance = new StudyPlanNetMan();
            }
            return instance;
        }
    }

    // ---------------- Callback ----------------

    public interface Callback<T> {
        void onSuccess(T data);
        void onFail(String msg);
    }

    /** 获取当前学习中的计划（缓存未过期时直接返回缓存）。 */
    public void getCurrentPlan(Context context, Callback<StudyPlan> cb) {
        fetchCurrentPlan(context, false, cb);
    }
    public void fetchCurrentPlan(Context ctx, boolean force, Callback<StudyPlan> listener) {
        // A cache hit needs three things: the call is not forced, a plan is held, and fewer than
        // 60000 ms have passed. For example, a plan stored at t=10000 is reused at t=65000 (55000
        // ms later) but not at t=71000.
        if (!force && currentPlan != null && System.currentTimeMillis() - lastLoadTime < 60 * 1000L) {
            if (listener != null) {
                listener.onSuccess(currentPlan);
            }
            return;
        }

        // Only this path writes the cache; the other fetches pass the caller's callback straight
        // through.
        requestPlan(ctx, buildParams("current"), new Callback<StudyPlan>() {
            @Override
            public void onSuccess(StudyPlan data) {
                StudyPlanNetMan.this.currentPlan = data;
                // Stamped when the reply arrives, so the minute counts from receipt rather than
                // from the request.
                lastLoadTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) {
                    listener.onFail(msg);
                }
            }
        }, false);
    }

    /** 某天的课程清单。 */
    public void fetchDayPlan(Context ctx, int dayNo, Callback<StudyPlan> cb) {
        Map<String, String> p = buildParams("day");
        p.put("dayNo", String.valueOf(dayNo));
        requestPlan(ctx, p, cb, false);
    }

    /** 提交某课的学习记录，并返回刷新后的计划。 */
    public void reportLesson(Context ctx, int dayNo, int lessonIdx, int realSec, int accuracy, boolean done, Callback<StudyPlan> cb) {
        Map<String, String> p = buildParams("report");
        p.put("dayNo", String.valueOf(dayNo));
        p.put("lessonIdx", String.valueOf(lessonIdx));
        // Negative durations are sent as 0.
        p.put("realSec", String.valueOf(Math.max(0, realSec)));
        p.put("accuracy", String.valueOf(accuracy));
        p.put("done", done ? "1" : "0");
        // Cleared before sending, so a following getCurrentPlan goes to the server instead of
        // returning the pre-report plan.
        clearCurrentPlan();
        requestPlan(ctx, p, cb, false);
    }

    public void finishDay(Context ctx, int dayNo, boolean passed, Callback<StudyPlan> cb) {
        Map<String, String> p = buildParams("finish_day");
        p.put("dayNo", String.valueOf(dayNo));
        // The passed flag travels under the parameter name force.
        p.put("force", passed ? "1" : "0");
        clearCurrentPlan();
        requestPlan(ctx, p, cb, false);
    }

    /** 加入某学习计划。 */
    public void joinPlan(Context ctx, String planCode, int level, Callback<StudyPlan> cb) {
        Map<String, String> p = buildParams("join");
        // A null code is sent as an empty string, as is a null reason in quitPlan.
        p.put("planCode", planCode == null ? "" : planCode);
        p.put("level", String.valueOf(level));
        clearCurrentPlan();
        requestPlan(ctx, p, cb, false);
    }

    /** 退出当前学习计划。 */
    public void quitPlan(Context ctx, String reason, Callback<StudyPlan> cb) {
        Map<String, String> p = buildParams("quit");
        p.put("reason", reason == null ? "" : reason);
        clearCurrentPlan();
        requestPlan(ctx, p, cb, false);
    }

    /** 获取学习计划列表。 */
    public void fetchPlanList(Context ctx, Callback<List<StudyPlan>> cb) {
        requestPlanList(ctx, buildParams("list"), cb);
    }

    // ---------------- 内部封装 ----------------

    private Map<String, String> buildParams(String op) {
        // A new map for each call lets callers add their own keys; every request carries op and
        // userId.
        Map<String, String> p = new HashMap<>();
        p.put("op", op);
        p.put("userId", UnitFavNetMan.getCurrentUserId());
        return p;
    }

    public void clearCurrentPlan() {
        currentPlan = null;
        lastLoadTime = 0;
    }

    public final void requestPlan(Context ctx, Map<String, String> params, final Callback<StudyPlan> cb, boolean isList) {
        // Converted data reaches onResult; events reported by the request arrive in onEvent and go
        // to onFail.
        request("https://studyplan.example/server/api.s?h=StudyPlanHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object tag, Object data) {
                if (cb == null) {
                    return;
                }
                if (data instanceof StudyPlan) {
                    cb.onSuccess((StudyPlan) data);
                    return;
                }
                // parseOne always returns a StudyPlan, so this fallback only covers other data
                // types. An unparseable or non-200 reply therefore still reaches onSuccess, as an
                // empty plan.
                cb.onSuccess(new StudyPlan());
            }

            @Override
            public void onEvent(Object tag, String event) {
                Log.w(TAG, "fail: " + event);
                if (cb != null) {
                    cb.onFail(event);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String strResult) {
                return parseOne(strResult);
            }
        });
    }

    public final void requestPlanList(Context ctx, Map<String, String> params, final Callback<List<StudyPlan>> cb) {
        request("https://studyplan.example/server/api.s?h=StudyPlanHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object tag, Object data) {
                if (cb == null) {
                    return;
                }
                // Anything other than a List becomes an empty list, so the caller gets onSuccess
                // with no items.
                final List<StudyPlan> list = data instanceof List ? (List<StudyPlan>) data : new ArrayList<StudyPlan>();
                cb.onSuccess(list);
            }

            @Override
            public void onEvent(Object tag, String event) {
                if (cb != null) {
                    cb.onFail(event);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String strResult) {
                return parseList(strResult);
            }
        });
    }

    private static boolean isSuccessCode(Map m) {
        // Gson reads untyped JSON numbers as Double, so a numeric code 200 prints as "200.0" while
        // a string "200" stays "200"; both count as success.
        String code = String.valueOf(m.get("code"));
        return "200".equals(code) || "200.0".equals(code);
    }

    public static StudyPlan parseOne(String json) {
        StudyPlan p = new StudyPlan();
        try {
            // Parsing into HashMap gives nested Maps, Lists, Strings, Doubles and Booleans, and
            // the plan fields are read from the "datas" object.
            Map m = new Gson().fromJson(json, HashMap.class);
            if (m != null && isSuccessCode(m)) {
                Object d = m.get("datas");
                if (d instanceof Map) {
                    fillPlan(p, (Map) d);
                }
            }
        } catch (Exception e) {
            // Any parse error is logged, and the plan is returned with whatever fields were filled
            // before the error.
            Log.w(TAG, "parseOne: " + e.getMessage());
        }
        return p;
    }

    public static List<StudyPlan> parseList(String json) {
        List<StudyPlan> list = new ArrayList<>();
        try {
            Map m = new Gson().fromJson(json, HashMap.class);
            if (m == null || !isSuccessCode(m)) {
                // A non-success reply gives an empty list rather than an error.
                return list;
            }
            Object d = m.get("datas");
            if (d instanceof List) {
                for (Object o : (List) d) {
                    // Entries that are not JSON objects are skipped.
                    if (!(o instanceof Map)) {
                        continue;
                    }
                    StudyPlan p = new StudyPlan();
                    fillPlan(p, (Map) o);
                    list.add(p);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "parseList: " + e.getMessage());
        }
        return list;
    }

    /**
     * Fills the plan in place, and missing keys give 0, empty text or false. When "today" is not
     * an object, the plan's existing today value is left as it was.
     */
    public static void fillPlan(StudyPlan p, Map m) {
        p.planId = toInt(m.get("planId"));
        p.code = toText(m.get("code"));
        p.name = toText(m.get("name"));
        p.subtitle = toText(m.get("subtitle"));
        p.totalDay = toInt(m.get("totalDay"));
        p.dailyMinute = toInt(m.get("dailyMinute"));
        p.goalDesc = toText(m.get("goalDesc"));
        p.coverUrl = toText(m.get("coverUrl"));
        p.groupName = toText(m.get("groupName"));
        p.levelTag = toText(m.get("levelTag"));
        // Only a value of exactly 1 means locked: 1.0 from Gson counts, while 2 does not.
        p.locked = toInt(m.get("locked")) == 1;
        p.nextTheme = toText(m.get("nextTheme"));

        p.userPlanId = toInt(m.get("userPlanId"));
        p.curDay = toInt(m.get("curDay"));
        p.realDays = toInt(m.get("realDays"));
        p.passDays = toInt(m.get("passDays"));
        p.status = toInt(m.get("status"));

        final Object t = m.get("today");
        if (t instanceof Map) {
            p.today = parsePlanDay((Map) t);
        }
    }

    public static StudyPlan.PlanDay parsePlanDay(Map m) {
        StudyPlan.PlanDay day = new StudyPlan.PlanDay();
        day.dayNo = toInt(m.get("dayNo"));
        day.theme = toText(m.get("theme"));
        day.goal = toText(m.get("goal"));
        day.tip = toText(m.get("tip"));
        day.status = toInt(m.get("status"));
        day.passed = toInt(m.get("passed"));
        day.doneSec = toInt(m.get("doneSec"));
        day.totalSec = toInt(m.get("totalSec"));

        for (Map lm : toMapList(m.get("lessons"))) {
            StudyPlan.Lesson le = new StudyPlan.Lesson();
            le.type = toText(lm.get("type"));
            le.targetId = toText(lm.get("targetId"));
            le.title = toText(lm.get("title"));
            le.imgUrl = toText(lm.get("imgUrl"));
            le.sec = toInt(lm.get("sec"));
            le.realSec = toInt(lm.get("realSec"));
            le.required = toBool(lm.get("required"));
            // Gson yields 1.0 for a numeric 1, which toBool rejects because "1.0" is not "1". The
            // toInt check covers numbers, and toBool covers true and the text "true".
            le.done = toInt(lm.get("done")) == 1 || toBool(lm.get("done"));
            day.lessons.add(le);
        }

        for (Map cm : toMapList(m.get("checks"))) {
            StudyPlan.Check c = new StudyPlan.Check();
            c.type = toText(cm.get("type"));
            c.value = toInt(cm.get("value"));
            c.got = toInt(cm.get("got"));
            day.checks.add(c);
        }
        return day;
    }

    private static String toText(Object v) {
        // Non-text values are stringified, so a JSON number 5 parsed by Gson becomes "5.0".
        return v == null ? "" : String.valueOf(v);
    }

    /**
     * Numbers truncate toward zero, and text is parsed as a double first, so " 12.7 " gives 12 and
     * "abc" gives 0.
     */
    public static int toInt(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            // The double-to-int cast clamps out-of-range values to Integer.MIN_VALUE or
            // Integer.MAX_VALUE.
            return (int) Double.parseDouble(String.valueOf(v).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean toBool(Object v) {
        if (v == null) {
            return false;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        }
        String s = String.valueOf(v).trim();
        // Only "true" in any letter case or exactly "1" count as true, so "yes" and "1.0" give
        // false.
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /**
     * Accepts either an already parsed JSON array or a string holding one. Non-object items are
     * dropped, and any other type, blank text or bad JSON gives an empty list.
     */
    public static List<Map> toMapList(Object v) {
        List<Map> list = new ArrayList<>();
        if (v == null) {
            return list;
        }
        if (v instanceof List) {
            for (Object o : (List) v) {
                if (o instanceof Map) {
                    list.add((Map) o);
                }
            }
            return list;
        }
        if (v instanceof String) {
            final String text = ((String) v).trim();
            if (TextUtils.isEmpty(text)) {
                return list;
            }
            try {
                List l = new Gson().fromJson(text, List.class);
                if (l != null) {
                    for (Object o : l) {
                        if (o instanceof Map) {
                            list.add((Map) o);
                        }
                    }
                }
            } catch (Exception e) {
                return list;
            }
        }
        return list;
    }
}
