/*
 * Keeps the signed-in user's word list in step between a remote store, reached through
 * WordItemDataMan, and a local database reached through WordDataMan. addWord, removeWord and
 * pullAll check their input, call the server, touch the local database only after the server
 * succeeds, and report the outcome to a Callback on the main thread. The push methods post their
 * remote calls to the main thread and only log failures. Shared state is one main-looper Handler
 * and one single-thread Executor. The user id is read fresh from UserDataMan on each call.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.expose.WordItemWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 单词同步封装层。
 * <p>
 * 把"加单词 / 删单词 / 拉全集"这三件事的同步语义（写服务器成功再写本地、拉全集时覆盖本地）
 * 集中在一处，调用方只需调 {@code WordSync.addWord(...)} 而不用关心回调和 UI 线程切换。
 * <p>
 * 所有回调都在主线程触发，保证调用方可以直接操作 UI。
 */
public final class WordSync {

    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = "WordSync";

    /**
     * Every Callback invocation and every deferred push call is posted through this Handler, so
     * callbacks run on the main thread whatever thread the remote listener fires on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single worker thread, so overlapping pullAll overwrites of the local database run one after
     * another rather than at once.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * addWord, removeWord and pullAll report through postSuccess or postFail, which drop the call
     * when the callback is null.
     */
    public interface Callback {
        /** 在主线程调用。 */
        void onSuccess();

        /** 在主线程调用，message 为用户可见或日志可见的错误描述。 */
        void onFail(String message);
    }

    // ----------------------------------------------------------------------
    // 添加 / 更新单词
    // ----------------------------------------------------------------------

    /**
     * 用户提交一条新单词：先写服务器，成功后写本地并通知 callback。
     */
    public static void addWord(Context context, WordItem item, Callback callback) {
        // The listener captures only the application context, not the context passed in by the
        // caller.
        final Context appContext = context.getApplicationContext();
        // Early failures also go through postFail, so even an immediate "not logged in" arrives on
        // a later main-loop turn, never inside this call.
        final String userId = getCurrentUserId();
        if (userId == null) {
            postFail(callback, "未登录");
            return;
        }
        // A whitespace-only word such as "  " trims to length 0 and is rejected here.
        if (item == null || item.word == null || item.word.trim().length() == 0) {
            postFail(callback, "参数为空");
            return;
        }

        // createTime is set only when it is unset (zero or negative), so a re-saved item keeps its
        // creation time, while updateTime is always refreshed.
        if (item.createTime <= 0) {
            item.createTime = System.currentTimeMillis();
        }
        item.updateTime = System.currentTimeMillis();

        // A null result counts as a server failure and leaves the local database untouched; the
        // local insert happens only on a non-null result.
        WordItemDataMan.getInstance().saveWordItem(userId, item, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object source, Object object) {
                if (object == null) {
                    reportFail(callback, "服务器写入失败");
                    return;
                }
                // A local insert error is logged but still reported as success, because the server
                // already holds the word; a later pullAll rewrites local rows from the server
                // list.
                try {
                    WordDataMan.getInstance(appContext).insertWord(item);
                } catch (Exception e) {
                    Log.e(TAG, "addWord 本地落库异常", e);
                }
                reportSuccess(callback);
            }

            // The server's message is passed through unchanged as the failure text.
            @Override
            public void onEvent(Object source, String message) {
                reportFail(callback, message);
            }
        });
    }

    // ----------------------------------------------------------------------
    // 删除单词
    // ----------------------------------------------------------------------

    /**
     * 用户删除一条单词：先服务器再本地。
     */
    public static void removeWord(Context context, String word, String dictName, Callback callback) {
        final Context appContext = context.getApplicationContext();
        final String userId = getCurrentUserId();
        if (userId == null) {
            postFail(callback, "未登录");
            return;
        }
        if (word == null || word.trim().length() == 0) {
            postFail(callback, "参数为空");
            return;
        }

        // The server delete is keyed by word and dictName, while the local delete below uses the
        // word alone.
        WordItemDataMan.getInstance().deleteWord(userId, word, dictName, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object source, Object object) {
                if (object == null) {
                    reportFail(callback, "服务器删除失败");
                    return;
                }
                // As in addWord, a local delete error is logged and success is still reported once
                // the server has deleted.
                try {
                    WordDataMan.getInstance(appContext).deleteWord(word);
                } catch (Exception e) {
                    Log.e(TAG, "removeWord 本地删除异常", e);
                }
                reportSuccess(callback);
            }

            @Override
            public void onEvent(Object source, String message) {
                reportFail(callback, message);
            }
        });
    }

    // ----------------------------------------------------------------------
    // 新单词入库后补推
    // ----------------------------------------------------------------------

    /**
     * 本地新增了一条 WordItem，异步 upsert 到服务器。
     * 失败时不回滚本地——下次 {@link #pullAll(Context, Callback)} 会用服务器数据覆盖。
     */
    public static void pushWord(Context context, WordItem item) {
        // Invalid input or no logged-in user returns silently; this path has no callback.
        if (context == null || item == null || item.word == null) return;
        final String userId = getCurrentUserId();
        if (userId == null) return;
        // The caller's object is changed in place. snapshot is the same reference, so any edits
        // made before the posted task runs are what gets sent.
        item.updateTime = System.currentTimeMillis();
        final WordItem snapshot = item;
        // Posting defers the remote call to a later main-loop turn, so this method returns before
        // any network work starts.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WordItemDataMan.getInstance().saveWordItem(userId, snapshot, new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object source, Object object) {
                        // fire-and-forget
                    }

                    @Override
                    public void onEvent(Object source, String message) {
                        Log.w(TAG, "pushWord fail: " + snapshot.word + " / " + message);
                    }
                });
            }
        });
    }

    /** 按本地 id 查出 WordItem 再异步 upsert。 */
    public static void pushWordById(Context context, long id) {
        // Non-positive ids are ignored. A lookup exception is swallowed and nothing is pushed.
        if (context == null || id <= 0) return;
        Context appContext = context.getApplicationContext();
        try {
            WordItem item = WordDataMan.getInstance(appContext).getWordRow(id);
            if (item != null) {
                pushWord(appContext, item);
            }
        } catch (Exception ignored) {}
    }

    /** 批量版本，把有效单词分批推到服务器。 */
    public static void pushWords(Context context, final List<WordItem> list) {
        if (context == null || list == null || list.isEmpty()) return;
        final String userId = getCurrentUserId();
        if (userId == null) return;
        // Example: a list of [null, " ", "apple"] leaves only "apple" in valid, and only valid
        // items are pushed.
        final List<WordItem> valid = new ArrayList<WordItem>();
        for (WordItem it : list) {
            if (it != null && it.word != null && it.word.trim().length() > 0) {
                valid.add(it);
            }
        }
        if (valid.isEmpty()) return;

        // The batch chain starts on the main thread at index 0.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pushNextBatch(valid, 0, userId);
            }
        });
    }

    /**
     * Forwards to pushBatch. Each batch's listener calls this to continue with the next start
     * index.
     */
    public static void pushNextBatch(List<WordItem> list, int start, String userId) {
        pushBatch(list, start, userId);
    }

    /** 从 start 起推送最多 200 条，完成后继续推下一批。 */
    public static void pushBatch(final List<WordItem> list, final int start, final String userId) {
        // Ends the chain once start passes the last item.
        if (start >= list.size()) {
            return;
        }
        // Example: with 450 valid items the batches are [0,200), [200,400) and [400,450), after
        // which start 450 equals the size and the chain stops.
        final int end = Math.min(start + 200, list.size());
        // Copies the range, so the remote call gets its own list rather than a subList view backed
        // by valid.
        final List<WordItem> batch = new ArrayList<WordItem>(list.subList(start, end));
        WordItemDataMan.getInstance().saveWordItems(userId, batch, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object source, Object object) {
                if (object == null) {
                    Log.w(TAG, "pushWords 批次失败 [" + start + "," + end + ")");
                }
                // 即便这批失败也继续推下一批
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        pushNextBatch(list, end, userId);
                    }
                });
            }

            @Override
            public void onEvent(Object source, String message) {
                Log.w(TAG, "pushWords fail: " + message);
                // An error event also moves on to the next batch instead of ending the chain.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        pushNextBatch(list, end, userId);
                    }
                });
            }
        });
    }

    // ----------------------------------------------------------------------
    // 删除本地单词后同步到服务器
    // ----------------------------------------------------------------------

    /** 本地单词已删除，异步把该单词从服务器删除。 */
    public static void pushDelete(Context context, String word, String dictName) {
        // dictName is not checked and is passed to the server as given, null included.
        if (context == null || word == null) return;
        final String userId = getCurrentUserId();
        if (userId == null) return;
        // Like pushWord, the remote delete is posted to the main thread and failures are only
        // logged.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WordItemDataMan.getInstance().deleteWord(userId, word, dictName, new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object source, Object object) {
                        // fire-and-forget
                    }

                    @Override
                    public void onEvent(Object source, String message) {
                        Log.w(TAG, "pushDelete fail: " + word + " / " + message);
                    }
                });
            }
        });
    }

    // ----------------------------------------------------------------------
    // 登录后 / 本地有缺口时一次性拉全量
    // ----------------------------------------------------------------------

    /**
     * 拉取服务器的全部单词并覆盖本地。
     * 注意：服务器返回 0 条时，<b>保留本地数据</b>，避免误刷。
     * 用户未登录时直接 fail。
     * <p>写库在后台线程，callback 回调在主线程。</p>
     */
    public static void pullAll(Context context, final Callback callback) {
        // pullAll checks only login; there is no word to validate.
        final Context appContext = context.getApplicationContext();
        final String userId = getCurrentUserId();
        if (userId == null) {
            postFail(callback, "未登录");
            return;
        }
        WordItemDataMan.getInstance().queryWordItems(userId, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object source, Object object) {
                // Any result that is not a WordItemWrapper is treated the same as an empty list.
                WordItemWrapper wrapper = object instanceof WordItemWrapper
                        ? (WordItemWrapper) object : null;
                // An empty or missing list reports "服务器无数据" as a failure and leaves local rows as
                // they are, so a user with no words on the server gets onFail, not onSuccess.
                if (wrapper == null || wrapper.getList() == null || wrapper.getList().isEmpty()) {
                    // 保留本地 —— 不覆盖，按失败回调。
                    Log.w(TAG, "pullAll 返回 0 条，跳过覆盖、保留本地");
                    reportFail(callback, "服务器无数据");
                    return;
                }
                final List<WordItemWrapper.WordItemRow> list = wrapper.getList();
                // The local overwrite runs on the single executor thread, off the main thread, and
                // its result is posted back through the Handler.
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only an exception from replaceAllForUser turns this into a failure;
                            // otherwise the row count is logged and success reported.
                            WordDataMan.getInstance(appContext).replaceAllForUser(userId, list);
                            Log.i(TAG, "pullAll 覆盖落库完成，共 " + list.size() + " 条");
                            reportSuccess(callback);
                        } catch (Exception e) {
                            Log.e(TAG, "pullAll 落库异常", e);
                            reportFail(callback, "本地写入失败");
                        }
                    }
                });
            }

            @Override
            public void onEvent(Object source, String message) {
                Log.w(TAG, "pullAll onFail: " + message);
                reportFail(callback, message);
            }
        });
    }

    /**
     * Returns the same static Executor that pullAll writes on.
     */
    public static Executor getExecutor() {
        return executor;
    }

    /**
     * Returns the same static Handler that all callbacks and batch continuations use.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    // ----------------------------------------------------------------------
    // helper
    // ----------------------------------------------------------------------

    public static String getCurrentUserId() {
        // No user gives a null id, which every public entry point treats as not logged in;
        // otherwise the numeric id is turned into a string.
        User user = UserDataMan.getUserDataMan().getUser();
        if (user == null) return null;
        return String.valueOf(user.getUserId());
    }

    /**
     * Forwards to postSuccess, so success from a listener is posted to the main thread as well.
     */
    public static void reportSuccess(final Callback callback) {
        postSuccess(callback);
    }

    public static void postSuccess(final Callback callback) {
        // A null callback is allowed and simply skips the notification.
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Forwards to postFail with the message unchanged.
     */
    public static void reportFail(final Callback callback, final String message) {
        postFail(callback, message);
    }

    public static void postFail(final Callback callback, final String message) {
        // The message is delivered as given, null included.
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(message);
            }
        });
    }
}
