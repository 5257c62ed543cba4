/*
 * Keeps a user's video watch history in step with one server endpoint, selecting the operation
 * with the "op" parameter. pullAll downloads the whole history, checks its code and hands the rows
 * to a single background thread, which replaces the local HistoryLogMgr store; the Callback is
 * then posted back to the main thread. The push methods (single save, batched save, delete, clear)
 * build string parameter maps with toParams or by hand, then post postRequest onto the main
 * Handler. For push calls, failures are only logged. Every operation first resolves the current
 * user id and does nothing, or reports failure, when no user is present.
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
import com.tormevex.base.util.GsonUtil;
import com.zenmeria.erguo.db.HistoryLogMgr;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.expose.VideoHistoryWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 视频观看历史与服务器的同步管家
 *
 * <p>对应服务器：{@code /api.s?h=VideoHistoryHandler}
 *
 * <p>支持的 op：query / save / saveBatch / delete / clear。
 *
 * <p><b>调用入口：</b>
 * <pre>
 * // 拉取覆盖
 * VideoHistoryNetMan.getInstance().pullAll(context, this);
 *
 * // 上报进度 + 菜单 + 当前集数
 * VideoHistoryNetMan.getInstance().pushItem(context, item);
 *
 * // 列表批量上报
 * VideoHistoryNetMan.getInstance().pushAll(context, items);
 *
 * // 删除单条 / 清空
 * VideoHistoryNetMan.getInstance().pushDelete(context, videoId);
 * VideoHistoryNetMan.getInstance().pushClear(context);
 * </pre>
 */
public class VideoHistoryNetMan extends SuperDataMan {

    public static final String TAG = "VideoHistoryNetMan";

    // 对应服务器 VideoHistoryHandler
    private static final String REQUEST_URL = "https://history.example/server/api.s?h=VideoHistoryHandler";

    // ================= 单例 + 主线程 Handler =================

    public static VideoHistoryNetMan instance;

    /**
     * The main-looper Handler that starts every push request and each batch step. notifyCount and
     * notifyFailure also post through it, so Callback calls reached through them always run on the
     * main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 专门执行"阻塞式 DB 写入"的小线程池，不让它阻塞主线程。 */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    private VideoHistoryNetMan() {
    }

    /**
     * Checking and creating inside the class lock means concurrent first calls still end up
     * sharing one instance.
     */
    public static VideoHistoryNetMan getInstance() {
        synchronized (VideoHistoryNetMan.class) {
            if (instance == null) {
                instance = new VideoHistoryNetMan();
            }
        }
        return instance;
    }

    // ================= 公共 Callback（pull 成功时带回条数） =================

    /** pull 完成后的回调。 */
    public interface Callback {
        /**
         * Receives the number of rows that replaceAll wrote, which is the size of the server list.
         */
        void onCount(int count);

        /**
         * Messages come from four places: no logged-in user, an empty or unusable server reply, a
         * local write exception, or the message passed to onEvent.
         */
        void onFailure(String message);
    }

    // ================= 对外入口 =================

    /**
     * 拉全量并**覆盖** HistoryLogMgr。
     * 服务器返回 0 条时**不清空**本地。
     */
    public void pullAll(final Context context, final Callback callback) {
        if (context == null) return;
        // The database write runs later on the executor, so the application-level context is
        // captured rather than the caller's context.
        final Context applicationContext = context.getApplicationContext();
        final String userId = getUserId();
        // With no user the request is never sent, and the caller hears about it immediately
        // through onFailure.
        if (userId == null) {
            if (callback != null) {
                callback.onFailure("未登录");
            }
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "query");
        params.put("userId", userId);

        sendRequest(REQUEST_URL, params, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object event, Object result) {
                // The converter below returns null for a parse failure or a code other than 200.
                // Those cases, like an empty list, keep the local rows untouched instead of
                // replacing them with nothing.
                VideoHistoryWrapper wrapper = (result instanceof VideoHistoryWrapper)
                        ? (VideoHistoryWrapper) result : null;
                if (wrapper == null || wrapper.getList() == null || wrapper.getList().isEmpty()) {
                    Log.w(TAG, "pullAll 返回 0 条，跳过覆盖、保留本地");
                    if (callback != null) {
                        callback.onFailure("服务器无数据");
                    }
                    return;
                }
                // replaceAll is a blocking write, so it is handed to the single-thread executor.
                // Writes from repeated pulls therefore run one at a time, in the order they were
                // submitted.
                final List<VideoHistoryWrapper.VideoHistoryRow> list = wrapper.getList();
                // 阻塞式 DB 写入放到后台线程执行
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Uses the userId read when pullAll was called, not the user current
                            // when the write runs.
                            HistoryLogMgr.getInstance(applicationContext).replaceAll(userId, list);
                            Log.i(TAG, "pullAll 覆盖落库完成，共 " + list.size() + " 条");
                            notifyCount(callback, list.size());
                        } catch (Exception e) {
                            Log.e(TAG, "pullAll 落库异常", e);
                            notifyFailure(callback, "本地写入失败");
                        }
                    }
                });
            }

            @Override
            public void onEvent(Object event, String msg) {
                Log.w(TAG, "pullAll fail: " + msg);
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonData) {
                try {
                    Gson gson = new Gson();
                    VideoHistoryWrapper wrapper = gson.fromJson(jsonData, VideoHistoryWrapper.class);
                    // A JSON reply counts as success only when it parses and carries code 200.
                    // Anything else, including a thrown exception, becomes null.
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception ignore) {
                }
                return null;
            }
        });
    }

    /** 上报 / 覆盖单条。 */
    public void pushItem(Context context, HistoryLogMgr.HistoryItem item) {
        // Only a null videoId is rejected here, whereas pushAll also drops empty ids.
        if (context == null || item == null || item.videoId == null) return;
        final String userId = getUserId();
        if (userId == null) return;
        Map<String, String> params = toParams(item);
        params.put("op", "save");
        params.put("userId", userId);
        final HistoryLogMgr.HistoryItem finalItem = item;
        // The parameter map is built on the calling thread, but the request itself is started from
        // the main thread.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                postRequest(params, new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object event, Object result) {
                    }

                    @Override
                    public void onEvent(Object event, String msg) {
                        Log.w(TAG, "push fail: " + finalItem.videoId + " / " + msg);
                    }
                });
            }
        });
    }

    /** 批量上报。 */
    public void pushAll(Context context, List<HistoryLogMgr.HistoryItem> items) {
        if (context == null || items == null || items.isEmpty()) return;
        final String userId = getUserId();
        if (userId == null) return;
        final List<HistoryLogMgr.HistoryItem> valid = new ArrayList<HistoryLogMgr.HistoryItem>();
        for (HistoryLogMgr.HistoryItem item : items) {
            // Items that are null or have a null or empty videoId are left out before batching, so
            // a list with only such items sends nothing.
            if (item != null && item.videoId != null && item.videoId.length() > 0) {
                valid.add(item);
            }
        }
        if (valid.isEmpty()) return;
        // 按 BATCH_SIZE 分批依次请求
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Starts the chain at index 0. Each later batch is posted by the listener of the
                // batch before it.
                uploadBatch(valid, 0, userId);
            }
        });
    }

    private void uploadBatch(final List<HistoryLogMgr.HistoryItem> list, final int start, final String userId) {
        // Ends the chain once start passes the last index. Example: 450 items give batches 0–200,
        // 200–400 and 400–450, and then start=450 stops.
        if (start >= list.size()) return;
        final int end = Math.min(start + BATCH_SIZE, list.size());
        final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (HistoryLogMgr.HistoryItem item : list.subList(start, end)) {
            rows.add(toParams(item));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "saveBatch");
        params.put("userId", userId);
        // Each row is the same map toParams builds for a single save. The batch is sent as one
        // JSON array string in "rows".
        params.put("rows", new Gson().toJson(rows));
        postRequest(params, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object event, Object result) {
                // Success and failure both move on to the next batch, so one failed batch is not
                // resent and does not stop the rest.
                scheduleRetry();
            }

            @Override
            public void onEvent(Object event, String msg) {
                Log.w(TAG, "pushBatch fail: " + msg);
                scheduleRetry();
            }

            // Despite its name, this resends nothing. It posts uploadBatch for the next slice,
            // starting at this batch's end.
            private void scheduleRetry() {
                // 顺序串起来：上一批（无论成功失败）发完后，下一批在主线程上推进
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        uploadBatch(list, end, userId);
                    }
                });
            }
        });
    }

    /**
     * Upper bound on rows per saveBatch request. The last batch holds whatever remains.
     */
    public static final int BATCH_SIZE = 200;

    /** 删除单条。 */
    public void pushDelete(Context context, String videoId) {
        if (context == null || videoId == null) return;
        final String userId = getUserId();
        if (userId == null) return;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("op", "delete");
        params.put("userId", userId);
        params.put("videoId", videoId);
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                postRequest(params, new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object event, Object result) {
                    }

                    @Override
                    public void onEvent(Object event, String msg) {
                        Log.w(TAG, "pushDelete fail: " + videoId + " / " + msg);
                    }
                });
            }
        });
    }

    /** 清空全部。 */
    public void pushClear(Context context) {
        if (context == null) return;
        final String userId = getUserId();
        if (userId == null) return;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("op", "clear");
        params.put("userId", userId);
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                postRequest(params, new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object event, Object result) {
                    }

                    @Override
                    public void onEvent(Object event, String msg) {
                        Log.w(TAG, "pushClear fail: " + msg);
                    }
                });
            }
        });
    }

    // ================= 内部工具 =================

    /**
     * 通用请求。
     * push 类接口（save / saveBatch / delete / clear）只关心 code=200，不需要解析 data。
     */
    private void postRequest(final Map<String, String> params,
                             final HttpModuleHandleListener onResult) {
        // Push replies carry no payload worth keeping. Success is reduced to Boolean.TRUE and
        // anything else to null.
        sendRequest(REQUEST_URL, params, onResult, new IHttpJsonConvert() {
            @Override
            public Object convert(String jsonData) {
                try {
                    // Parsing into a raw HashMap makes Gson read JSON numbers as Double, so a
                    // numeric code 200 arrives as 200.0.
                    Map<String, Object> map = new Gson().fromJson(jsonData, HashMap.class);
                    return isSuccessCode(map) ? Boolean.TRUE : null;
                } catch (Exception ignore) {
                    return null;
                }
            }
        });
    }

    private boolean isSuccessCode(Map<String, Object> map) {
        if (map == null) return false;
        Object codeObj = map.get("code");
        if (codeObj == null) return false;
        String code = String.valueOf(codeObj);
        // Accepts both forms: {"code":"200"} gives "200", and {"code":200} gives Double 200.0,
        // which becomes "200.0".
        return "200".equals(code) || "200.0".equals(code);
    }

    /**
     * Returns null only when UserDataMan has no user; otherwise the id is turned into its string
     * form.
     */
    private static String getUserId() {
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) return null;
        return String.valueOf(user.getUserId());
    }

    /** 主线程 Handler。 */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /** 后台单线程执行器，用于阻塞任务。 */
    public static Executor getExecutor() {
        return executor;
    }

    public final Map<String, String> toParams(HistoryLogMgr.HistoryItem item) {
        Map<String, String> params = new HashMap<String, String>();
        if (item == null) return params;
        params.put("videoId", nullToEmpty(item.videoId));
        params.put("title", nullToEmpty(item.title));
        params.put("coverUrl", nullToEmpty(item.coverUrl));
        params.put("level", nullToEmpty(item.level));
        params.put("isVip", item.isVip ? "1" : "0");
        params.put("tags", nullToEmpty(item.tags));
        params.put("episodeIndex", String.valueOf(item.episodeIndex));
        params.put("episodeLabel", nullToEmpty(item.episodeLabel));
        params.put("totalEpisodes", String.valueOf(item.totalEpisodes));
        params.put("progressPercent", String.valueOf(item.progressPercent));
        // A watchTime of zero or less is replaced by the current clock, so the server always
        // receives a positive time.
        params.put("watchTime", String.valueOf(item.watchTime > 0 ? item.watchTime : System.currentTimeMillis()));
        params.put("watchDay", nullToEmpty(item.watchDay));
        // videoMenu 整段序列化成字符串传给服务器
        EngVideoMenu menu = item.videoMenu;
        // The whole menu object goes out as one JSON string, or as an empty string when there is
        // none.
        params.put("videoMenu", menu != null ? GsonUtil.toJson(menu) : "");
        // 本地时间戳
        params.put("updateTime", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Skips a null callback and posts the message to the main thread. This lets it be called from
     * the executor thread.
     */
    public final void notifyFailure(final Callback callback, final String msg) {
        if (callback != null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(msg);
                }
            });
        }
    }

    /**
     * Same as notifyFailure but for the success count. pullAll calls it from the executor after
     * replaceAll returns.
     */
    public final void notifyCount(final Callback callback, final int count) {
        if (callback != null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onCount(count);
                }
            });
        }
    }
}
