/*
 * Syncs per-day study statistics for the logged-in user between the local StudyStatMan store and a
 * remote handler reached through the inherited request method. A query asks for a clamped number
 * of days, merges a non-empty reply into the local store on a single background thread, and posts
 * the outcome to the main looper. An upload sends today's full row as flat string parameters.
 * scheduleUpload debounces bursts of calls on the main looper, then uploadLocalTodayFor reads
 * today's row in the background and returns to the main thread to call uploadRow. Within this
 * class, pendingTimeout and pendingUserId are read and written only inside runnables that run on
 * the main looper.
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
import com.zenmeria.erguo.db.StudyStatMan;
import com.zenmeria.erguo.expose.StudyStatWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 学习统计和服务器同步（基类 SuperDataMan）。
 * <p>
 * 协议（StudyStatHandler）：
 * 读：?op=query&userId=&days=（最多 90 天）
 * 写：?op=save&userId=&day=&... （今日整行字段）
 * <p>
 * 本地 {@code StudyStatMan} 作为缓存：拉到的天覆盖本地，今日行防抖上传。
 */
public class StudyStatNetMan extends SuperDataMan {

    public static final String TAG = "StudyStatNetMan";

    /**
     * Upper bound that queryStats clamps the requested day count to.
     */
    public static final int MAX_DAYS = 90;

    /**
     * Quiet period the debounce waits after the last scheduleUpload call before uploading.
     */
    public static final long DELAY_MILLIS = 5000L;

    /**
     * Created lazily by getInstance under the class lock.
     */
    public static StudyStatNetMan instance;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs tasks one at a time, so the merges from queryStats and the row reads
     * from uploadLocalTodayFor never overlap each other.
     */
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * 当前排队中的防抖上传任务
     */
    public Runnable pendingTimeout;

    /**
     * 防抖上传所属的 userId
     */
    public String pendingUserId;

    /**
     * 同步回调。
     */
    public interface Callback {
        void onSuccess(int savedDays);

        void onError(String error);
    }

    private StudyStatNetMan() {
    }

    /**
     * Locking on the class object means concurrent first calls still create only one instance.
     */
    public static StudyStatNetMan getInstance() {
        synchronized (StudyStatNetMan.class) {
            if (instance == null) {
                instance = new StudyStatNetMan();
            }
            return instance;
        }
    }

    /**
     * Yields null when nobody is logged in, otherwise the numeric id as a decimal string. The
     * upload paths compare these strings to detect logout or an account switch.
     */
    private static String getUserId() {
        User user = UserDataMan.getUserDataMan().getUser();
        return user == null ? null : String.valueOf(user.getUserId());
    }

    /**
     * 判定服务器返回的 code 是否为 200（Gson 解析为数字时是 "200.0"）。
     */
    private boolean isSuccessCode(Map data) {
        // Gson parses untyped JSON numbers as Double, so {"code":200} gives 200.0, whose string
        // form is "200.0". A string code of "200" is accepted as well.
        if (data == null) return false;
        Object codeObj = data.get("code");
        return codeObj != null && ("200".equals(String.valueOf(codeObj))
                || "200.0".equals(String.valueOf(codeObj)));
    }

    /**
     * 拉最近 90 天服务端数据，覆盖本地对应的天（本地其他天保留）。
     * 失败/无数据时不覆盖本地，只回调错误。
     *
     * @param context   Activity 上下文均可
     * @param callback  成功/失败回调，允许 null
     */
    public void queryRecentStats(Context context, Callback callback) {
        queryStats(context, MAX_DAYS, callback);
    }

    public void queryStats(Context context, int days, final Callback callback) {
        // A null context returns silently and never invokes the callback.
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final String userId = getUserId();
        if (userId == null) {
            if (callback != null) {
                callback.onError("未登录");
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("op", "query");
        map.put("userId", userId);
        // Clamps the requested count to the range 1..90. For example, 0 becomes 1, 120 becomes 90,
        // and 30 stays 30.
        map.put("days", String.valueOf(Math.min(Math.max(days, 1), MAX_DAYS)));
        request("https://studyserver.example/studyserver/api.s?h=StudyStatHandler", map,
                new HttpModuleHandleListener() {
                    // On a network failure the local data is left untouched and the error text is
                    // passed straight to the callback.
                    @Override
                    public void onEvent(Object arg0, String arg1) {
                        // 网络失败：保留本地不覆盖
                        Log.w(TAG, "pullAll fail: " + arg1);
                        if (callback != null) {
                            callback.onError(arg1);
                        }
                    }

                    @Override
                    public void onResult(Object arg0, Object result) {
                        // Any result that is not a StudyStatWrapper is treated like an empty list,
                        // so the local store is never cleared.
                        StudyStatWrapper wrapper = result instanceof StudyStatWrapper
                                ? (StudyStatWrapper) result : null;
                        // 0 条绝不覆盖本地，避免空数据把本地清光
                        if (wrapper == null || wrapper.getList() == null || wrapper.getList().isEmpty()) {
                            Log.w(TAG, "pullAll 返回 0 条，跳过覆盖、保留本地");
                            if (callback != null) {
                                callback.onError("服务器无数据");
                            }
                            return;
                        }
                        final List<StudyStatWrapper.StatDayRow> list = wrapper.getList();
                        // The merge runs on the background executor, and its outcome reaches the
                        // callback through notifySuccess or notifyError, which post it to the main
                        // looper.
                        backgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    StudyStatMan.getInstance(appContext)
                                            .mergeDayRows(userId, list);
                                    Log.i(TAG, "pullAll 覆盖落库完成，共 "
                                            + list.size() + " 天");
                                    // The count passed on is the number of rows received, not the
                                    // number of rows that changed locally.
                                    notifySuccess(callback, list.size());
                                } catch (Exception e) {
                                    Log.e(TAG, "pullAll 落库异常", e);
                                    notifyError(callback, "本地写入失败");
                                }
                            }
                        });
                    }
                },
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String resultJson) {
                        try {
                            StudyStatWrapper wrapper = new Gson().fromJson(resultJson,
                                    StudyStatWrapper.class);
                            // Replies whose code is not 200, and JSON that fails to parse, both
                            // produce null.
                            if (wrapper != null && wrapper.getCode() == 200) {
                                return wrapper;
                            }
                        } catch (Exception ignored) {
                        }
                        return null;
                    }
                });
    }

    /**
     * 上报今日整行（本地刚跑完学习/复习）。
     */
    public final void uploadRow(String userId, StudyStatMan.StatRow row) {
        // Fire-and-forget: the outcome is only logged, and nothing is retried or reported to a
        // caller.
        Map<String, String> map = new HashMap<>();
        map.put("op", "save");
        map.put("userId", userId);
        // The day is always taken from getToday at send time, whatever day the row was loaded for.
        map.put("day", StudyStatMan.getToday());
        map.put("reviewKnow", String.valueOf(row.reviewKnow));
        map.put("reviewFuzzy", String.valueOf(row.reviewFuzzy));
        map.put("reviewUnknown", String.valueOf(row.reviewUnknown));
        map.put("reviewOverdue7", String.valueOf(row.reviewOverdue7));
        map.put("newTotal", String.valueOf(row.newTotal));
        map.put("firstKnow", String.valueOf(row.firstKnow));
        map.put("durationMin", String.valueOf(row.durationMin));
        map.put("learnedTotal", String.valueOf(row.learnedTotal));
        // A null list of difficult words is sent as an empty string, so the parameter is always
        // present.
        String diff = row.difficultWords == null ? "" : row.difficultWords;
        map.put("difficultWords", diff);
        request("https://studyserver.example/studyserver/api.s?h=StudyStatHandler", map,
                new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object arg0, String arg1) {
                        Log.w(TAG, "uploadToday fail: " + arg1);
                    }

                    @Override
                    public void onResult(Object arg0, Object result) {
                        Log.d(TAG, "uploadToday ok");
                    }
                },
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String resultJson) {
                        try {
                            // The reply is parsed into an untyped map, so the code arrives as a
                            // Double; isSuccessCode accepts that form.
                            Map data = new Gson().fromJson(resultJson, HashMap.class);
                            return isSuccessCode(data) ? Boolean.TRUE : null;
                        } catch (Exception e) {
                            return null;
                        }
                    }
                });
    }

    /**
     * notifySuccess / notifyError：mainHandler.post + null 校验统一收敛，
     * 调用方只需 notifySuccess(cb, n) / notifyError(cb, msg) 即可。
     */
    public final void notifySuccess(final Callback cb, final int n) {
        // A null callback skips posting entirely. Otherwise delivery happens later on the main
        // looper, not on the calling thread.
        if (cb != null) mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(n);
            }
        });
    }

    public final void notifyError(final Callback cb, final String msg) {
        if (cb != null) mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(msg);
            }
        });
    }

    public final void uploadLocalTodayFor(Context context, final String userId) {
        // A null context or userId does nothing, and the upload is skipped unless userId matches
        // the user logged in now.
        if (context == null || userId == null) return;
        String now = getUserId();
        if (!userId.equals(now)) return;  // 兜底：跨账号不传
        final Context appContext = context.getApplicationContext();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                StudyStatMan man = StudyStatMan.getInstance(appContext);
                // 先刷新今日汇总，失败也继续读今日行
                try {
                    man.updateDailySummary();
                } catch (Exception ignored) {
                }
                StudyStatMan.StatRow row;
                try {
                    row = man.loadStatRow(StudyStatMan.getToday());
                } catch (Exception e) {
                    Log.w(TAG, "uploadToday 读本地今日行失败: " + e.getMessage());
                    return;
                }
                // If there is no local row for today, nothing is sent.
                if (row == null) return;
                final StudyStatMan.StatRow todayRow = row;
                // Reading happens on the background thread, and uploadRow is then started from the
                // main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadRow(userId, todayRow);
                    }
                });
            }
        });
    }

    /**
     * 调度一次"非阻塞防抖"上传：连续多次调用，最后一次后 {@link #DELAY_MILLIS}
     * 毫秒才真正上传一次本地"今日完整行"到服务器；之前的调用只更新调度。
     * <p>
     * 读本地今日行在后台线程进行，不阻塞调用方。
     */
    public void scheduleUpload(Context context) {
        if (context == null) return;
        final String userId = getUserId();
        // The userId is captured now, so the delayed task can later tell whether the account
        // changed in between.
        if (userId == null) return;  // 未登录不传
        final Context appContext = context.getApplicationContext();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous task means only the last call in a burst fires. For
                // example, calls at 0 s, 2 s and 4 s lead to a single upload at about 9 s.
                Runnable timeout = pendingTimeout;
                if (timeout != null) {
                    mainHandler.removeCallbacks(timeout);
                }
                // Records which user the latest scheduling belongs to. The delayed task checks it
                // against its own captured id.
                pendingUserId = userId;
                pendingTimeout = new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, so a later scheduleUpload does not try to remove a task
                        // that has already run.
                        pendingTimeout = null;
                        // 上传时再次校验登录态，避免退出或切换账号后仍把旧 userId 的数据传上去
                        String curUserId = getUserId();
                        // Uploads only if this task belongs to the latest scheduling and the same
                        // user is still logged in. A logout or account switch during the 5 s wait
                        // drops the upload.
                        if (userId.equals(pendingUserId)
                                && userId.equals(curUserId)) {
                            uploadLocalTodayFor(appContext, userId);
                        }
                    }
                };
                mainHandler.postDelayed(pendingTimeout, DELAY_MILLIS);
            }
        });
    }

}
