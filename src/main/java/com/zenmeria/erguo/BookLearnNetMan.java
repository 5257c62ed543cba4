/*
 * Keeps a user's textbook word-learning records in step with a remote learning service, both by
 * pushing local changes and by pulling the full list back. Each push method first needs a
 * logged-in user, then turns one or more WordItem rows into flat string maps and posts the send to
 * the main-thread handler; failures are only logged. sendLearnRequest accepts a reply only when
 * its code is 200. pullAll fetches every row for the user and replaces the local store on a single
 * background thread, then reports the count or an error back on the main thread.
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
import com.zenmeria.erguo.db.BookLearnMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.expose.BookLearnWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 课本学习（透传到服务器 BookLearnHandler）。
 *
 * <p><b>按需增量同步</b>：本地有变动时把那一批行提交：
 * <ul>
 *   <li>{@link #pushSave}：单条保存</li>
 *   <li>{@link #pushWordList}：批量写入</li>
 *   <li>{@link #pushById}：无法拿到单条对象时按 id 现读再传</li>
 *   <li>{@link #pushDelete}：删除</li>
 * </ul>
 * 提交全部异步（mainHandler.post）。
 * op 为 save/delete/saveBatch/query。
 */
public class BookLearnNetMan extends SuperDataMan {

    public static final String TAG = "BookLearnNetMan";

    /**
     * Lazily created singleton, set only inside getInstance under the class lock.
     */
    public static BookLearnNetMan instance;
    /**
     * Shared main-looper handler: push work is queued through it, batch chaining re-posts on it,
     * and callback results are delivered on it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single worker thread, so pullAll's local replaceAll writes run one after another and never
     * on the main thread.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Maximum rows per saveBatch request; a 450-row push is sent as 200, 200 and 50.
     */
    public static final int BATCH_SIZE = 200;

    /**
     * Result sink for pullAll; both methods are invoked on the main thread through notifySuccess
     * or notifyError, or directly from the request listener.
     */
    public interface Callback {
        void onSuccess(int count);
        void onError(String error);
    }

    private BookLearnNetMan() {
    }

    /**
     * Locking on the class object on every call keeps two threads from each building an instance.
     */
    public static BookLearnNetMan getInstance() {
        synchronized (BookLearnNetMan.class) {
            if (instance == null) {
                instance = new BookLearnNetMan();
            }
            return instance;
        }
    }

    /**
     * Returns null when no user is signed in, which every push and pull treats as a reason to
     * stop; otherwise the numeric id as text.
     */
    private static String currentUserId() {
        User user = UserDataMan.getUserDataMan().getUser();
        return user == null ? null : String.valueOf(user.getUserId());
    }

    /** 主线程 Handler。 */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    // ================= 按需变动推送（登录用户才触发，其余本地操作静默） =================

    /** 单条变动推送：保存当前记录快照（新增 / 更新统一走 save）。 */
    public void pushSave(Context context, final WordItem item, final long bookId) {
        // A missing word is dropped here, but unlike pushWordList a blank or whitespace-only word
        // still passes this check.
        if (context == null || item == null || item.word == null) {
            return;
        }
        final String userId = currentUserId();
        if (userId == null) {
            return;
        }
        // The field map is built now, on the caller's thread, so its updateTime reflects when the
        // change was pushed rather than when the request runs.
        final Map<String, String> params = buildParams(item, bookId);
        params.put("op", "save");
        params.put("userId", userId);
        // Posting defers the network call to the main looper so the caller returns at once; the
        // item is captured only for the failure log.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sendLearnRequest(params, new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object cmd, String msg) {
                        // 增量写失败仅记录日志。
                        Log.w(TAG, "push fail: " + item.word + " / " + msg);
                    }

                    @Override
                    public void onResult(Object cmd, Object result) {
                        // 成功时无需处理。
                    }
                });
            }
        });
    }

    /** 批量变动推送：用 saveBatch 分批提交传入的全部有效行。 */
    public void pushWordList(Context context, final List<WordItem> list) {
        // An empty or null list is a no-op, as is any list whose rows all lack a non-blank word
        // after filtering.
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        final String userId = currentUserId();
        if (userId == null) {
            return;
        }
        // 过滤掉无效条目（没有 word 的丢弃）。
        final List<WordItem> valid = new ArrayList<>();
        // Null items and words that are null or only whitespace are skipped, so one bad row does
        // not break the batch JSON.
        for (WordItem item : list) {
            if (item != null && item.word != null && item.word.trim().length() > 0) {
                valid.add(item);
            }
        }
        if (valid.isEmpty()) {
            return;
        }
        // The chain starts at index 0; later batches are scheduled by pushBatch itself.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pushBatch(valid, 0, userId);
            }
        });
    }

    /** 按 id 推送：先按 id 现读再走 save。 */
    public void pushById(Context context, long id) {
        // Ids of zero or below are rejected as not stored rows.
        if (context == null || id <= 0L) {
            return;
        }
        // The application context is used so no Activity reference is held by the database
        // manager.
        Context appContext = context.getApplicationContext();
        try {
            // Any exception from the local lookup is swallowed, so a bad id simply sends nothing;
            // the user check happens later inside pushSave.
            WordItem item = BookLearnMan.getInstance(appContext).getItemById(id);
            if (item != null) {
                pushSave(appContext, item, parseBookId(item));
            }
        } catch (Exception ignored) {
        }
    }

    /** 分批提交（成功/失败都继续后续批）。 */
    public final void pushBatch(final List<WordItem> list, final int start, final String userId) {
        // Stop condition of the chain: once start reaches the list size, every batch has been
        // sent.
        if (start >= list.size()) {
            return;
        }
        // For 450 rows and start 400, end is min(600, 450) = 450, so the last batch holds 50 rows.
        final int end = Math.min(start + BATCH_SIZE, list.size());
        List<Map<String, String>> rows = new ArrayList<>();
        // Each row's bookId comes from its own sourceVideoId, so one batch can mix several books.
        for (WordItem item : list.subList(start, end)) {
            rows.add(buildParams(item, parseBookId(item)));
        }
        final Map<String, String> params = new HashMap<>();
        params.put("op", "saveBatch");
        params.put("userId", userId);
        // The batch is sent as a single JSON array string under rows, each element being the same
        // string map that a single save would send.
        params.put("rows", new Gson().toJson(rows));
        sendLearnRequest(params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object cmd, String msg) {
                // 只记日志，继续发后面的批次。
                Log.w(TAG, "pushBatch fail: " + msg);
                // A failed batch does not abort the rest; the next batch is still scheduled.
                proceed();
            }

            @Override
            public void onResult(Object cmd, Object result) {
                proceed();
            }

            // The next batch is only sent after this one's listener fires, so batches go out one
            // at a time and in order.
            private void proceed() {
                BookLearnNetMan.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        pushBatch(list, end, userId);
                    }
                });
            }
        });
    }

    /** 删除推送。 */
    public void pushDelete(Context context, final String word) {
        if (context == null || word == null) {
            return;
        }
        final String userId = currentUserId();
        if (userId == null) {
            return;
        }
        // Only the word identifies the row to delete; no bookId is sent.
        final Map<String, String> params = new HashMap<>();
        params.put("op", "delete");
        params.put("userId", userId);
        params.put("word", word);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sendLearnRequest(params, new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object cmd, String msg) {
                        Log.w(TAG, "pushDelete fail: " + word + " / " + msg);
                    }

                    @Override
                    public void onResult(Object cmd, Object result) {
                    }
                });
            }
        });
    }

    // ================= 字段构造 / 透传 =================

    /** 从 WordItem 取课本 id（sourceVideoId = "book:<id>"），无则 0。 */
    public final long parseBookId(WordItem item) {
        // Only values with the book: prefix carry a book id; for example book:42 gives 42, while
        // any other prefix or null gives 0.
        if (item == null || item.sourceVideoId == null || !item.sourceVideoId.startsWith("book:")) {
            return 0L;
        }
        try {
            // A non-numeric tail such as book:abc fails parsing and falls back to 0.
            return Long.parseLong(item.sourceVideoId.substring("book:".length()));
        } catch (Exception ignored) {
            return 0L;
        }
    }

    /** 由 WordItem + bookId 构造透传服务器的字段 Map。 */
    public final Map<String, String> buildParams(WordItem item, long bookId) {
        Map<String, String> params = new HashMap<>();
        // A null item yields an empty map rather than null, so callers can still add op and
        // userId.
        if (item == null) {
            return params;
        }
        params.put("word", nullToEmpty(item.word));
        params.put("bookId", String.valueOf(bookId));
        params.put("phonetic", nullToEmpty(item.phonetic));
        params.put("definition", nullToEmpty(item.definition));
        params.put("learnStatus", String.valueOf(item.learnStatus));
        params.put("reviewCount", String.valueOf(item.reviewCount));
        params.put("nextReviewTime", String.valueOf(item.nextReviewTime));
        params.put("lastLearnDay", nullToEmpty(item.lastLearnDay));
        // A row without a stored creation time (zero or negative) is sent with the current time
        // instead.
        long createTime = item.createTime > 0L ? item.createTime : System.currentTimeMillis();
        params.put("createTime", String.valueOf(createTime));
        // updateTime is stamped with the moment the map is built, not taken from the item.
        params.put("updateTime", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /** 发起请求：h=BookLearnHandler，按返回码过滤成功。 */
    public final void sendLearnRequest(Map<String, String> params, HttpModuleHandleListener listener) {
        String url = "https://learn-server.example/server/api.s?h=BookLearnHandler";
        // The converter turns the raw reply into Boolean.TRUE on success and null on unparsable or
        // non-200 replies; listeners here do not inspect the value.
        request(url, params,
                listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String value) {
                        try {
                            Map map = new Gson().fromJson(value, HashMap.class);
                            // Any parse exception is caught and treated the same as a non-success
                            // reply.
                            return isSuccessCode(map) ? Boolean.TRUE : null;
                        } catch (Exception e) {
                            return null;
                        }
                    }
                });
    }

    public final boolean isSuccessCode(Map map) {
        if (map == null) {
            return false;
        }
        Object code = map.get("code");
        // Gson reads JSON numbers into a plain HashMap as Double, so a numeric 200 arrives as
        // 200.0; both that and the string 200 count as success.
        return code != null && ("200".equals(String.valueOf(code)) || "200.0".equals(String.valueOf(code)));
    }

    public final String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    // ================= 全量拉取 =================

    /**
     * 全量拉取。
     * 只在服务器返回有效数据（code=200 且 list 非空）时才覆盖本地。<br>
     * 成功后回调 {@link Callback#onSuccess}，失败回调 {@link Callback#onError}。
     */
    public void pullAll(Context context, final Callback callback) {
        // A null context returns without calling the callback, unlike the not-logged-in case
        // below.
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final String userId = currentUserId();
        if (userId == null) {
            // This error is reported directly on the caller's thread, not through notifyError.
            if (callback != null) {
                callback.onError("未登录");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("op", "query");
        params.put("userId", userId);
        String url = "https://learn-server.example/server/api.s?h=BookLearnHandler";
        // The query sends only op and userId; the reply is parsed into BookLearnWrapper by the
        // converter below.
        request(url, params, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object cmd, String msg) {
                Log.w(TAG, "pullAll fail: " + msg);
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onResult(Object cmd, Object result) {
                BookLearnWrapper wrapper = (result instanceof BookLearnWrapper) ? (BookLearnWrapper) result : null;
                // An empty or missing list is reported as an error and leaves local data
                // untouched, so a blank server never wipes the device's records.
                if (wrapper == null || wrapper.getList() == null || wrapper.getList().isEmpty()) {
                    // 服务器未返回有效数据：保留本地，不触发覆盖。
                    Log.w(TAG, "pullAll 返回 0 条，跳过覆盖、保留本地");
                    if (callback != null) {
                        callback.onError("服务器无数据");
                    }
                    return;
                }
                final List<BookLearnWrapper.BookLearnRow> list = wrapper.getList();
                // The list is handed to the background executor because replaceAll writes to the
                // local database.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Replaces the user's local rows with the pulled list; any exception
                            // becomes a "local write failed" error instead of a crash.
                            BookLearnMan.getInstance(appContext).replaceAll(userId, list);
                            Log.i(TAG, "pullAll 覆盖落库完成，共 " + list.size() + " 条");
                            notifySuccess(callback, list.size());
                        } catch (Exception e) {
                            Log.e(TAG, "pullAll 落库异常", e);
                            notifyError(callback, "本地写入失败");
                        }
                    }
                });
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String value) {
                try {
                    BookLearnWrapper w = new Gson().fromJson(value, BookLearnWrapper.class);
                    // Only a reply whose code field is 200 is passed on as the wrapper; anything
                    // else becomes null and fails the instanceof check in onResult.
                    return (w != null && w.getCode() == 200) ? w : null;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /**
     * Posts onSuccess to the main thread, since it is called from the executor thread; a null
     * callback is ignored.
     */
    public final void notifySuccess(final Callback callback, final int count) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(count);
                }
            });
        }
    }

    /**
     * Same main-thread hop for errors raised on the executor thread.
     */
    public final void notifyError(final Callback callback, final String error) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }
}
