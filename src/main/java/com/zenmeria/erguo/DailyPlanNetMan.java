/*
 * Keeps the signed-in user's daily study plan in step with a server, in two directions: pullAll
 * queries plans and writes the first returned row into the local word database, and savePlan sends
 * one day's plan values to the same endpoint. Both send their requests through the inherited
 * sendRequest, with a listener for the outcome and a converter that turns the JSON body into an
 * object, or into null when the response is not a success. The local write in pullAll runs on one
 * shared single-thread executor, and its result reaches the caller through a Handler on the main
 * looper. getInstance hands out one lazily created instance, and the user id is read fresh from
 * UserDataMan on every call.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.expose.DailyPlanWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 每日学习计划网络同步管理器：下拉/上推。
 */
public class DailyPlanNetMan extends SuperDataMan {

    public static final String TAG = "DailyPlanNetMan";

    /**
     * Set by getInstance on its first call, then returned by every later call.
     */
    public static DailyPlanNetMan instance;
    /**
     * Bound to the main looper, so the callbacks from postSuccess and postFailure and the savePlan
     * request all run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread runs the pullAll database upserts in the order they are submitted, so two
     * pulls never write at the same time.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Receives the outcome of pullAll; onFailure gets either a fixed message or the info text from
     * the HTTP layer.
     */
    public interface Callback {
        void onFailure(String error);
        void onSuccess();
    }

    private DailyPlanNetMan() {
    }

    /**
     * The lock on the class object makes sure only one instance is created when threads race, at
     * the cost of taking a lock on every lookup.
     */
    public static DailyPlanNetMan getInstance() {
        synchronized (DailyPlanNetMan.class) {
            if (instance == null) {
                instance = new DailyPlanNetMan();
            }
            return instance;
        }
    }

    /**
     * Returns null when no user is logged in; otherwise the id as converted by String.valueOf,
     * e.g. 42 becomes "42".
     */
    private static String getCurrentUserId() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) return null;
        return String.valueOf(user.getUserId());
    }

    /**
     * 下拉：拉取当前用户最近 30 天计划，并把返回的第一条写入本地。
     */
    public void pullAll(final Context context, final Callback callback) {
        // A null context ends the call silently, and the callback is never told.
        if (context == null) return;
        // The later executor task keeps only the application context, not the caller's context.
        final Context applicationContext = context.getApplicationContext();
        String userId = getCurrentUserId();
        // With no signed-in user, no request is sent and the failure is reported at once on the
        // calling thread.
        if (userId == null) {
            if (callback != null) callback.onFailure("未登录");
            return;
        }
        String url = "https://plan.example/server/api.s?h=DailyPlanHandler";
        // Form parameters: op=query asks for this user's plans, with days set to 30.
        Map<String, String> param = new HashMap<>();
        param.put("op", "query");
        param.put("userId", userId);
        param.put("days", "30");
        sendRequest(url, param, new HttpModuleHandleListener() {
            @Override
            public void onResult(final Object o, Object data) {
                // data is expected to be what the converter below returned, which is a
                // DailyPlanWrapper only for code 200; anything else counts as no wrapper.
                DailyPlanWrapper wrapper = data instanceof DailyPlanWrapper ? (DailyPlanWrapper) data : null;
                // An empty or missing list leaves local data untouched and reports failure, so an
                // empty server reply never overwrites the local plan.
                if (wrapper == null || wrapper.getList() == null || wrapper.getList().isEmpty()) {
                    Log.w(TAG, "pullAll 返回 0 条，跳过覆盖、保留本地");
                    if (callback != null) callback.onFailure("服务器无数据");
                    return;
                }
                // Only the first row is restored; if 30 rows come back, rows 2 to 30 are ignored.
                final DailyPlanWrapper.PlanDayRow row = (DailyPlanWrapper.PlanDayRow) wrapper.getList().get(0);
                // The upsert needs planDate, so a row without one is rejected.
                if (row == null || row.planDate == null) {
                    if (callback != null) callback.onFailure("数据异常");
                    return;
                }
                // The database write runs on the single worker thread, and its success or failure
                // is posted back to the main thread.
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WordDataMan.getInstance(applicationContext).upsertDailyPlan(row.planDate, row.dailyCount, row.todayNew, row.todayReview);
                            Log.i(TAG, "pullAll 恢复计划完成，planDate=" + row.planDate + " dailyCount=" + row.dailyCount);
                            reportSuccess(DailyPlanNetMan.this, callback);
                        } catch (Exception e) {
                            Log.e(TAG, "pullAll 落库异常", e);
                            reportFailure(DailyPlanNetMan.this, callback, "本地写入失败");
                        }
                    }
                });
            }

            // Failures from the HTTP layer arrive here and are passed through as raw info text,
            // while failures in onResult use fixed messages.
            @Override
            public void onEvent(Object o, String info) {
                Log.w(TAG, "pullAll fail: " + info);
                if (callback != null) callback.onFailure(info);
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // A Gson exception and a non-200 code both give null, which onResult above treats
                // as no data.
                try {
                    DailyPlanWrapper w = new Gson().fromJson(json, DailyPlanWrapper.class);
                    return w != null && w.getCode() == 200 ? (Object) w : null;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * 上推：保存学习计划到服务器。
     */
    public void savePlan(Context context, String planDate, int dailyCount, int todayNew, int todayReview) {
        // Bad input is dropped silently: a null context, a null planDate, or a planDate whose
        // length is not exactly 8, so a 10-character value sends nothing.
        if (context == null || planDate == null || planDate.length() != 8) return;
        String userId = getCurrentUserId();
        // With no user nothing is sent, and the caller is not told, because savePlan has no
        // callback.
        if (userId == null) return;
        final Map<String, String> params = new HashMap<>();
        params.put("op", "save");
        params.put("userId", userId);
        params.put("planDate", planDate);
        params.put("dailyCount", String.valueOf(dailyCount));
        params.put("todayNew", String.valueOf(todayNew));
        params.put("todayReview", String.valueOf(todayReview));
        // updateTime is the device clock in milliseconds when savePlan is called, not when the
        // request is sent.
        params.put("updateTime", String.valueOf(System.currentTimeMillis()));
        // Whatever thread calls savePlan, the request is only issued from the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String url = "https://plan.example/server/api.s?h=DailyPlanHandler";
                postJson(DailyPlanNetMan.this, url, params, new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object o, Object data) {
                    }

                    // A failure is only logged and never reaches the caller.
                    @Override
                    public void onEvent(Object o, String info) {
                        Log.w(TAG, "push fail: " + info);
                    }
                }, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        try {
                            // Gson reads an untyped JSON object into a map whose numbers are
                            // Double, so code 200 comes back as 200.0, which isSuccessResponse
                            // also accepts.
                            Map<String, Object> map = new Gson().fromJson(json, HashMap.class);
                            if (checkSuccessResponse(DailyPlanNetMan.this, map))
                                return Boolean.TRUE;
                        } catch (Exception e) {
                            // unparsable response counts as failure
                        }
                        return null;
                    }
                });
            }
        });
    }

    /**
     * reportSuccess and reportFailure forward to postSuccess and postFailure on the given
     * instance; the executor task in pullAll uses them.
     */
    public static void reportSuccess(DailyPlanNetMan who, Callback cb) {
        who.postSuccess(cb);
    }

    public static void reportFailure(DailyPlanNetMan who, Callback cb, String msg) {
        who.postFailure(cb, msg);
    }

    /**
     * Static entry to the inherited sendRequest, used by savePlan; the listener and converter are
     * passed on unchanged.
     */
    public static void postJson(DailyPlanNetMan who, String url, Object param,
                                HttpModuleHandleListener listener,
                                IHttpJsonConvert convert) {
        who.sendRequest(url, param, listener, convert);
    }

    public static Executor getExecutor() {
        return executor;
    }

    /**
     * A null callback makes this do nothing; otherwise onSuccess runs later on the main looper,
     * not at once.
     */
    public final void postSuccess(final Callback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * Same as postSuccess, but for onFailure with msg.
     */
    public final void postFailure(final Callback callback, final String msg) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(msg);
                }
            });
        }
    }

    public static boolean checkSuccessResponse(DailyPlanNetMan who, Map<String, Object> map) {
        return who.isSuccessResponse(map);
    }

    /**
     * Compares code by its String.valueOf form, so the string "200", the integer 200 and the
     * double 200.0 all pass, while 201 or a missing code fails.
     */
    private boolean isSuccessResponse(Map<String, Object> resp) {
        if (resp == null) return false;
        Object code = resp.get("code");
        return code != null && ("200".equals(String.valueOf(code)) || "200.0".equals(String.valueOf(code)));
    }
}
