/*
 * Keeps the signed-in user's local word store in step with the server. The callback methods
 * validate input, call the remote service, and touch local storage only after a non-null server
 * result, then report through postFailure or postSuccess on the main looper. The silent push
 * methods instead log or swallow failures and never report back. Local bulk writes and synced
 * marking go through the shared single-thread executor, while silent remote calls are posted to
 * the main handler. Batch upload walks the list in chunks of PUSH_BATCH_SIZE, starting each chunk
 * from the previous chunk's callback.
 */
package com.zenmeria.erguo.db;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.WordItemDataMan;
import com.zenmeria.erguo.expose.WordItemWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 本地 {@link WordDataMan} 与远端 {@link WordItemDataMan} 的单词同步工具。
 * <p>
 * 本地写入放在单线程后台执行器中，回调统一切回主线程。
 */
public final class WordSync {

    private static final String TAG = "WordSync";

    /**
     * Bound to the main looper, so every Callback invocation, and each remote call the silent
     * pushes post, runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread runs all local writes in order, so replaceAllForUser, markWordSynced and
     * markAllSynced never overlap.
     */
    private static final Executor DB_EXEC = Executors.newSingleThreadExecutor();

    /**
     * The rest of the class posts through this accessor rather than reading MAIN directly.
     */
    public static Handler getMainHandler() {
        return MAIN;
    }

    public static Executor getDbExecutor() {
        return DB_EXEC;
    }

    /** 同步结果回调（主线程）。 */
    public interface Callback {
        /**
         * Reached only after the server accepted the change; in addWord and removeWord a local
         * write that throws is logged, and this still runs.
         */
        void onSuccess();

        /**
         * msg is either a fixed local reason, such as not signed in or empty input, or the message
         * the remote listener passed to onEvent.
         */
        void onFailure(String msg);
    }

    /** <b>拉全量</b>：拉取服务端全量并覆盖本地；服务端无数据时保留本地。 */
    public static void pullAllWords(final Context ctx, final Callback cb) {
        // Taken before any check so the later background write holds the application context
        // rather than the passed one.
        final Context appCtx = ctx.getApplicationContext();
        final String userId = getCurrentUserId();
        // Not signed in: fail without contacting the server; even this early failure reaches the
        // callback asynchronously through the main handler.
        if (userId == null) {
            postFailure(cb, "未登录");
            return;
        }
        WordItemDataMan.getInstance().queryWordItems(userId, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String msg) {
                Log.w(TAG, "pullAll onFail: " + msg);
                notifyFailure(cb, msg);
            }

            @Override
            public void onResult(Object target, Object data) {
                // A reply that is not a WordItemWrapper is treated the same as an empty one.
                WordItemWrapper wrapper = data instanceof WordItemWrapper ? (WordItemWrapper) data : null;
                // An empty or missing list is reported as a failure and local rows are left
                // untouched, so an empty server reply never wipes the local store.
                if (wrapper == null || wrapper.getList() == null || wrapper.getList().isEmpty()) {
                    Log.w(TAG, "pullAll 返回 0 条，跳过覆盖、保留本地");
                    notifyFailure(cb, "服务器无数据");
                    return;
                }
                final List<WordItemWrapper.WordItemRow> rows = wrapper.getList();
                // The replacement runs on the single DB worker, so it cannot interleave with
                // markWordSynced or markAllSynced from the push methods.
                getDbExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WordDataMan.getInstance(appCtx).replaceAllForUser(userId, rows);
                            Log.i(TAG, "pullAll 覆盖落库完成，共 " + rows.size() + " 条");
                            // Success is posted only after replaceAllForUser has returned; any
                            // exception it throws becomes the generic local-write failure below.
                            notifySuccess(cb);
                        } catch (Exception ex) {
                            Log.e(TAG, "pullAll 落库异常", ex);
                            notifyFailure(cb, "本地写入失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * <b>实时上传</b>：上传单条单词，服务端写入成功后再写入本地。
     */
    public static void addWord(final Context ctx, final WordItem item, final Callback cb) {
        final Context appCtx = ctx.getApplicationContext();
        final String userId = getCurrentUserId();
        if (userId == null) {
            postFailure(cb, "未登录");
            return;
        }
        // Blank words such as "  " are rejected as well as null ones, and no request is made.
        if (item == null || item.word == null || item.word.trim().length() == 0) {
            postFailure(cb, "参数为空");
            return;
        }
        // An existing creation time is kept and only a zero or negative one is stamped, while
        // updateTime is refreshed on every call. Both are written to the caller's object before
        // the upload, so they stay even if the server rejects it.
        if (item.createTime <= 0) {
            item.createTime = System.currentTimeMillis();
        }
        item.updateTime = System.currentTimeMillis();
        WordItemDataMan.getInstance().saveWordItem(userId, item, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String msg) {
                notifyFailure(cb, msg);
            }

            @Override
            public void onResult(Object target, Object data) {
                // A null result counts as a server-side failure, and nothing is written locally.
                if (data == null) {
                    notifyFailure(cb, "服务器写入失败");
                    return;
                }
                // The local insert runs inside the listener callback, not on the DB worker. If it
                // throws, the word already exists remotely, so the error is only logged and
                // success is still reported.
                try {
                    WordDataMan.getInstance(appCtx).insertWord(item);
                } catch (Exception ex) {
                    Log.e(TAG, "addWord 本地落库异常", ex);
                }
                notifySuccess(cb);
            }
        });
    }

    /** <b>实时删除</b>：删除线上该词，服务端成功后再删除本地。 */
    public static void removeWord(final Context ctx, final String name,
                                  final String uniqueId, final Callback cb) {
        final Context appCtx = ctx.getApplicationContext();
        final String userId = getCurrentUserId();
        if (userId == null) {
            postFailure(cb, "未登录");
            return;
        }
        if (name == null || name.trim().length() == 0) {
            postFailure(cb, "参数为空");
            return;
        }
        // uniqueId goes only to the server; the local delete below matches by name alone.
        WordItemDataMan.getInstance().deleteWord(userId, name, uniqueId, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String msg) {
                notifyFailure(cb, msg);
            }

            @Override
            public void onResult(Object target, Object data) {
                if (data == null) {
                    notifyFailure(cb, "服务器删除失败");
                    return;
                }
                try {
                    WordDataMan.getInstance(appCtx).deleteWord(name);
                } catch (Exception ex) {
                    Log.e(TAG, "removeWord 本地删除异常", ex);
                }
                notifySuccess(cb);
            }
        });
    }

    /** 取当前登录用户 id，未登录返回 null。 */
    public static String getCurrentUserId() {
        // Whatever getUserId returns is turned into text with String.valueOf, so an id of 42
        // becomes "42"; a null user means not signed in.
        User u = UserDataMan.getUserDataMan().getUser();
        return u == null ? null : String.valueOf(u.getUserId());
    }

    /** 跳到主线程回调。 */
    public static void postFailure(final Callback cb, final String msg) {
        // A null callback makes this a no-op. The call is always posted, never run inline, so the
        // callback runs only after the current main-thread task finishes.
        if (cb != null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    cb.onFailure(msg);
                }
            });
        }
    }

    /**
     * Same rule as postFailure: nothing happens without a callback; otherwise onSuccess runs later
     * on the main thread.
     */
    public static void postSuccess(final Callback cb) {
        if (cb != null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }

    /**
     * Plain alias of postFailure used from listener callbacks; because the call is posted, the
     * result is the same whichever thread calls it.
     */
    public static void notifyFailure(Callback cb, String msg) {
        postFailure(cb, msg);
    }

    /**
     * Plain alias of postSuccess, with the same main-thread delivery.
     */
    public static void notifySuccess(Callback cb) {
        postSuccess(cb);
    }

    // ====================================================================
    //  以下：无回调的后台同步；未登录、参数无效时静默跳过。
    // ====================================================================

    /** 把一条本地单词上传到服务端，成功后更新本地记录；无回调。 */
    public static void pushWord(final Context ctx, final WordItem item) {
        // A missing context, item or word ends the call without logging or any callback.
        if (ctx == null || item == null || item.word == null) {
            return;
        }
        final String userId = getCurrentUserId();
        if (userId == null) {
            return;
        }
        // updateTime is stamped on the caller's item right away, before the upload is even queued.
        item.updateTime = System.currentTimeMillis();
        final Context appCtx = ctx.getApplicationContext();
        // The upload itself is started from the main thread.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                WordItemDataMan.getInstance().saveWordItem(userId, item, new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object o, String msg) {
                        Log.w(TAG, "pushWord fail: " + item.word + " / " + msg);
                    }

                    @Override
                    public void onResult(Object target, Object data) {
                        // With a null result the row is not marked synced.
                        if (data == null) {
                            return;
                        }
                        // The synced flag is set on the DB worker and keyed by the word text; any
                        // exception there is dropped.
                        getDbExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WordDataMan.getInstance(appCtx).markWordSynced(item.word);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /** 按本地 id 取出一行并交给 {@link #pushWord}。 */
    public static void pushWordById(Context ctx, final long wordItemId) {
        // Ids of zero or below are ignored. The row is read synchronously on the calling thread
        // before pushWord queues anything; a missing row or a read exception ends the call
        // silently.
        if (ctx == null || wordItemId <= 0) {
            return;
        }
        final Context appCtx = ctx.getApplicationContext();
        try {
            WordItem w = WordDataMan.getInstance(appCtx).getWordRow(wordItemId);
            if (w != null) {
                pushWord(appCtx, w);
            }
        } catch (Exception ignored) {
        }
    }

    /** 批量上传：<b>分块 {@value #PUSH_BATCH_SIZE}，下一批在上一批回调后</b>。 */
    public static void pushWords(final Context ctx, final List<WordItem> list) {
        if (ctx == null || list == null || list.isEmpty()) {
            return;
        }
        final String userId = getCurrentUserId();
        if (userId == null) {
            return;
        }
        final Context appCtx = ctx.getApplicationContext();
        // Null items and blank words are filtered into a fresh list, so later changes to the
        // caller's list don't alter what is sent; the WordItem objects themselves are shared.
        final List<WordItem> all = new ArrayList<WordItem>();
        for (WordItem w : list) {
            if (w != null && w.word != null && w.word.trim().length() > 0) {
                all.add(w);
            }
        }
        if (all.isEmpty()) {
            return;
        }
        // The chain starts at index 0 on the main thread.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                pushWordsBatch(appCtx, all, 0, userId);
            }
        });
    }

    /**
     * Delegates straight to pushWordsBatch; each batch callback uses it to start the next offset.
     */
    public static void continuePush(final Context ctx, final List<WordItem> all, final int next, final String userId) {
        pushWordsBatch(ctx, all, next, userId);
    }

    /**
     * Sends all[from, to) in one request and schedules the next chunk only from that request's
     * callback, so each chain has at most one batch in flight. With 450 items the batches are
     * [0,200), [200,400) and [400,450); then from is 450, and the size check ends the chain.
     */
    public static void pushWordsBatch(final Context appCtx, final List<WordItem> all, final int from, final String userId) {
        if (from >= all.size()) {
            return;
        }
        final int to = Math.min(from + PUSH_BATCH_SIZE, all.size());
        // Copied out of subList so the batch is not a view backed by all.
        final List<WordItem> batch = new ArrayList<WordItem>(all.subList(from, to));
        // The words are collected now so the synced marking covers exactly this batch.
        final List<String> chunkWords = new ArrayList<String>();
        for (WordItem w : batch) {
            if (w.word != null) {
                chunkWords.add(w.word);
            }
        }
        WordItemDataMan.getInstance().saveWordItems(userId, batch, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String msg) {
                // A failed request is only logged; the chain still moves on to the next chunk, and
                // these rows stay unsynced.
                Log.w(TAG, "pushWords fail: " + msg);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        continuePush(appCtx, all, to, userId);
                    }
                });
            }

            @Override
            public void onResult(Object target, Object data) {
                // A null result skips the marking, but the chain still advances below.
                if (data == null) {
                    Log.w(TAG, "pushWords 批次失败 [" + from + "," + to + ")");
                } else {
                    if (appCtx != null) {
                        getDbExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Local rows are marked synced only for a batch the server accepted.
                                    WordDataMan.getInstance(appCtx).markAllSynced(chunkWords);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                }
                // Posted rather than called directly, so the next request starts on the main
                // thread after this callback returns.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        continuePush(appCtx, all, to, userId);
                    }
                });
            }
        });
    }

    /**
     * 在主线程删除线上该词，无回调；失败只记日志，不动本地。
     */
    public static void pushRemoteDelete(Context ctx, final String name, final String videoSourceId) {
        // Nothing local is deleted here, and a null context or name, or no signed-in user, ends
        // the call. Failures are only logged, and results are ignored.
        if (ctx == null || name == null) {
            return;
        }
        final String userId = getCurrentUserId();
        if (userId == null) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // videoSourceId fills the slot where removeWord passes uniqueId.
                WordItemDataMan.getInstance().deleteWord(userId, name, videoSourceId, new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object o, String msg) {
                        Log.w(TAG, "pushDelete fail: " + name + " / " + msg);
                    }

                    @Override
                    public void onResult(Object target, Object data) {
                    }
                });
            }
        });
    }

    /** 每批上传的最大条数。 */
    private static final int PUSH_BATCH_SIZE = 200;

}
