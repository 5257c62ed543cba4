/*
 * Sends a user's per-day usage durations to one server endpoint and pulls them back. Uploads go
 * out either as one record (op=save) or as a chain of saveBatch posts, each sent from the main
 * thread after the previous batch ends. A pull (op=query) hands the returned rows to
 * UsageDurationMgr on a single background thread. It then reports back to the main thread through
 * Callback. The shared main-thread Handler and single-thread Executor are static, so every
 * instance uses the same queues.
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
import com.zenmeria.erguo.db.UsageDurationMgr;
import com.zenmeria.erguo.expose.UsageDurationWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 时长服务器同步管理。
 *
 * <ul>
 *   <li>{@link #saveDuration}：单条 save，主线程入队，失败仅记录日志。</li>
 *   <li>{@link #pushRows}：op=saveBatch 分批推送，单批 {@value #BATCH_SIZE} 条，
 *       上一批结束（无论成败）后在主线程发送下一批。</li>
 *   <li>{@link #pullAll}：拉取当前用户全量数据，在后台线程合并落库后回调。</li>
 * </ul>
 */
public class UsageDurationNetMan extends SuperDataMan {

    public static final String TAG = "UsageDurationNetMan";

    /** 单批上传的最大行数。 */
    public static final int BATCH_SIZE = 200;

    /**
     * Every send is posted here, so requests start on the main thread no matter which thread calls
     * saveDuration or pushRows.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread runs merges one at a time in the order they were submitted, so two
     * overlapping pulls never write concurrently.
     */
    public static final Executor workExecutor = Executors.newSingleThreadExecutor();

    public static UsageDurationNetMan instance;

    private UsageDurationNetMan() {
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Executor getWorkExecutor() {
        return workExecutor;
    }

    /**
     * Returns null when no user is logged in; pullAll turns that into an error and pushDurations
     * into a silent no-op.
     */
    private static String currentUserId() {
        User u = UserDataMan.getUserDataMan().getUser();
        if (u == null) return null;
        return String.valueOf(u.getUserId());
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still share one
     * object.
     */
    public static UsageDurationNetMan getInstance() {
        synchronized (UsageDurationNetMan.class) {
            if (instance == null) {
                instance = new UsageDurationNetMan();
            }
            return instance;
        }
    }

    /**
     * 单条保存某天的时长。主线程入队发送，失败仅记录日志，不重试。
     */
    public void saveDuration(Context context, String userId, String day,
                              long durationMs) {
        // Bad input is dropped without any callback or log: a null or empty userId, a day that is
        // not exactly 8 characters, or a duration of zero or less.
        if (context == null || userId == null || userId.length() == 0
                || day == null || day.length() != 8 || durationMs <= 0) {
            return;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("op", "save");
        map.put("userId", userId);
        map.put("day", day);
        map.put("durationMs", String.valueOf(durationMs));
        // The timestamp records when saveDuration was called, not when the request actually
        // leaves.
        map.put("updateTime", String.valueOf(System.currentTimeMillis()));

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                postRequest(map, new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object tag, Object obj) {
                        // 成功无需处理
                    }

                    @Override
                    public void onEvent(Object tag, String msg) {
                        Log.w(TAG, "push fail: day=" + day + " / " + msg);
                    }
                });
            }
        });
    }

    /**
     * 推送一批时长行（同一用户）。主线程入队后逐批 POST，单批 ≤ {@value #BATCH_SIZE}。
     */
    public void pushRows(Context context, String userId, List<UsageDurationWrapper.DurationDayRow> rows) {
        if (context == null) return;
        if (userId == null || userId.length() == 0) return;
        if (rows == null || rows.isEmpty()) return;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The copy is taken when this runnable runs on the main thread, so the batch chain
                // works on a fixed list from then on.
                pushBatch(new ArrayList<UsageDurationWrapper.DurationDayRow>(rows), 0, userId);
            }
        });
    }

    /** 在主线程内逐批发送，上一批结束（成功或失败）后再发下一批。 */
    private void pushBatch(final List<UsageDurationWrapper.DurationDayRow> rows, int start,
                            final String userId) {
        // Ends the chain once all rows have been consumed.
        if (start >= rows.size()) return;
        // With 450 rows the calls cover 0–200, 200–400 and 400–450; the next call starts at 450
        // and returns here.
        final int end = Math.min(start + BATCH_SIZE, rows.size());
        List<Map<String, String>> batch = new ArrayList<>();
        for (UsageDurationWrapper.DurationDayRow r : rows.subList(start, end)) {
            // Null rows and rows without a day are skipped, so a batch can hold fewer than 200
            // entries. If every row is skipped, it is sent as an empty JSON array.
            if (r == null || r.day == null) continue;
            Map<String, String> m = new HashMap<>();
            m.put("day", r.day);
            m.put("durationMs", String.valueOf(r.durationMs));
            // A row with no positive updateTime is stamped with the current time.
            m.put("updateTime", String.valueOf(r.updateTime > 0 ? r.updateTime
                    : System.currentTimeMillis()));
            batch.add(m);
        }

        Map<String, String> receiveMap = new HashMap<>();
        receiveMap.put("op", "saveBatch");
        receiveMap.put("userId", userId);
        // rows 以 JSON 字符串作为表单字段值
        receiveMap.put("rows", new Gson().toJson(batch));

        // Success and failure both move on to the next batch; a failed batch is never sent again.
        postRequest(receiveMap, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object tag, Object obj) {
                // 成功后继续下一批
                scheduleRetry();
            }

            @Override
            public void onEvent(Object tag, String msg) {
                // 失败仅记录日志，同样继续下一批
                Log.w(TAG, "pushBatch fail: " + msg);
                scheduleRetry();
            }

            /** 在主线程上发送下一批。 */
            private void scheduleRetry() {
                // Posting the next batch through the handler keeps it on the main thread rather
                // than on the listener's thread. It also runs after the current callback returns.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        pushBatch(rows, end, userId);   // end>=size 的检查在函数头，防越界
                    }
                });
            }
        });
    }

    /** 把表单发到 UsageDurationHandler，响应 code 为 200 时视为成功。 */
    private void postRequest(Map<String, String> receiveMap,
                              final HttpModuleHandleListener listener) {
        // convert yields Boolean true only for a parsable envelope whose code is 200, and null
        // otherwise.
        request(
                "https://server.example/app/api.s?h=UsageDurationHandler",
                receiveMap,
                listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String h) {
                        try {
                            Gson gson = new Gson();
                            Map<?, ?> map = gson.fromJson(h, HashMap.class);
                            if (isSuccessCode(map)) return true;
                        } catch (Exception e) {
                            // 解析失败返回 null
                        }
                        return null;
                    }
                });
    }

    /** 服务端信封 {code:200,...}；code 可能被 Gson 解析为 Double，故同时比较 "200.0"。 */
    private boolean isSuccessCode(Map map) {
        if (map == null) return false;
        Object c = map.get("code");
        // Gson reads untyped JSON numbers into a HashMap as Double, so code 200 prints as "200.0";
        // a string code "200" is matched too.
        return c != null && ("200".equals(String.valueOf(c)) || "200.0".equals(String.valueOf(c)));
    }

    /**
     * Results from pullAll come through this interface. Errors found before or after the network
     * call reach onError, and so does a server reply with no rows.
     */
    public interface Callback {
        /** 拉取 & 本地合并落库完成；mergedDays 为本次合并的天数。 */
        void onPulled(int mergedDays);
        void onError(String msg);
    }

    /**
     * 全量拉取当前用户数据。结果交给 {@link UsageDurationMgr#mergeRows} 在后台线程落库，
     * 完成后在主线程回调 callback。
     */
    public void pullAll(final Context context, final Callback callback) {
        // A null context returns without calling the callback at all.
        if (context == null) return;
        String u = currentUserId();
        if (u == null) {
            // This error is delivered at once on the caller's thread, unlike notifyError, which
            // posts to the main thread.
            if (callback != null) callback.onError("未登录");
            return;
        }
        final String userId = u;
        // Only the application context is captured by the background merge.
        final Context applicationContext = context.getApplicationContext();

        final Map<String, String> map = new HashMap<>();
        map.put("op", "query");
        map.put("userId", userId);

        request(
                "https://server.example/app/api.s?h=UsageDurationHandler",
                map,
                new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object tag, Object obj) {
                        UsageDurationWrapper wrapper = (obj instanceof UsageDurationWrapper)
                                ? (UsageDurationWrapper) obj : null;
                        // 无数据时不合并，保留本地数据
                        if (wrapper == null || wrapper.getList() == null || wrapper.getList().isEmpty()) {
                            Log.w(TAG, "pullAll 返回 0 条，跳过合并、保留本地");
                            if (callback != null) callback.onError("服务器无数据");
                            return;
                        }
                        final List<UsageDurationWrapper.DurationDayRow> list = wrapper.getList();
                        // mergeRows runs on the worker thread. Its outcome is posted back to the
                        // main thread through notifyPulled or notifyError.
                        getWorkExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    UsageDurationMgr mgr =
                                            UsageDurationMgr.getInstance(applicationContext);
                                    mgr.mergeRows(userId, list);
                                    Log.i(TAG, "pullAll 合并落库完成，共 " + list.size() + " 天");
                                    // mergedDays is the number of rows the server returned.
                                    notifyPulled(callback, list.size());
                                } catch (Exception e) {
                                    Log.e(TAG, "pullAll 落库异常", e);
                                    notifyError(callback, "本地写入失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onEvent(Object tag, String msg) {
                        Log.w(TAG, "pullAll fail: " + msg);
                        // A network failure calls onError directly on the listener's thread, not
                        // through notifyError.
                        if (callback != null) callback.onError(msg);
                    }
                },
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String h) {
                        try {
                            Gson gson = new Gson();
                            UsageDurationWrapper w = gson.fromJson(h,
                                    UsageDurationWrapper.class);
                            // Anything but a parsed wrapper with code 200 becomes null. The
                            // instanceof check in onResult then treats it as no data.
                            if (w != null && w.getCode() == 200) return w;
                        } catch (Exception e) {
                            // 解析失败返回 null
                        }
                        return null;
                    }
                });
    }

    /**
     * Posts the success callback to the main thread; a null callback is ignored.
     */
    public final void notifyPulled(final Callback cb, final int mergedDays) {
        if (cb == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onPulled(mergedDays);
            }
        });
    }

    public final void notifyError(final Callback cb, final String msg) {
        if (cb == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(msg);
            }
        });
    }

    /** 以当前登录用户推送时长行，转发到 {@link #pushRows}。 */
    public void pushDurations(Context context,
                              List<UsageDurationWrapper.DurationDayRow> rows) {
        // With no logged-in user, pushRows receives a null userId and returns without sending.
        pushRows(context, currentUserId(), rows);
    }
}
