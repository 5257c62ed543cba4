/*
 * Synchronises a logged-in user's question history with a server: a query request pulls rows that
 * are merged into the local store on a single background thread, and single records or batches are
 * uploaded as maps of string fields. Every request goes through the inherited request method to
 * the same handler endpoint, with an op parameter of query, save or saveBatch. Gson converts each
 * response before the listener sees it. Batches are sent one page at a time, and each page is
 * posted to the main looper after the previous response arrives. Pull results reach the caller
 * through Callback, posted to the main thread after the local write.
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
import com.zenmeria.erguo.db.QuestionHistoryMgr;
import com.zenmeria.erguo.expose.QuestionHistoryWrapper;
import com.zenmeria.erguo.user.User;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 出题历史网络代理：拉取服务端出题历史合并入本地，上报单条或批量出题记录。
 */
public class QuestionHistoryNetMan extends SuperDataMan {

    public static final String LOG_TAG = "QuestionHistoryNetMan";

    /**
     * 默认拉取条数。
     */
    public static final int DEFAULT_LIMIT = 500;

    /**
     * 批量推送分页大小，每批一个请求。
     */
    public static final int PAGE_SIZE = 200;

    /**
     * Created lazily by getInstance under the class lock and then reused for every call.
     */
    public static QuestionHistoryNetMan instance = null;

    /**
     * Bound to the main looper, so notifyDone, notifyFail and the push requests all run on the
     * main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 单线程执行本地落库。 */
    public static final Executor workExecutor = Executors.newSingleThreadExecutor();

    private QuestionHistoryNetMan() {
        super();
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Executor getWorkExecutor() {
        return workExecutor;
    }

    /**
     * 当前登录用户 id；未登录返回 null。
     */
    private static String getCurrentUserId() {
        // The numeric id is converted with String.valueOf so it can go straight into the
        // string-only parameter maps.
        User u = UserDataMan.getUserDataMan().getUser();
        if (u == null) {
            return null;
        }
        return String.valueOf(u.getUserId());
    }

    public static QuestionHistoryNetMan getInstance() {
        synchronized (QuestionHistoryNetMan.class) {
            if (instance == null) {
                instance = new QuestionHistoryNetMan();
            }
            return instance;
        }
    }

    /* ==================== 公开 Callback 接口 ==================== */

    public interface Callback {
        /**
         * rowCount is the value returned by importRows, which the log labels as newly added rows,
         * so it can be smaller than the number of rows fetched.
         */
        void onDone(int rowCount);
        /**
         * reason is either a fixed message from this class or the msg passed in by the HTTP
         * listener.
         */
        void onFail(String reason);
    }

    /* ==================== 拉取 ==================== */

    /**
     * 拉取当前用户最近 {@link #DEFAULT_LIMIT} 条出题记录合并入本地。
     */
    public void pullRecentDefault(final Context context, final Callback callback) {
        pullRecentLimit(context, DEFAULT_LIMIT, callback);
    }

    public void pullRecentLimit(final Context context, int limit, final Callback callback) {
        // A null context returns at once without invoking the callback.
        if (context == null) {
            return;
        }
        // The application context is kept because it is used later, on the worker thread, to
        // obtain QuestionHistoryMgr after this call has returned.
        final Context ctx = context.getApplicationContext();
        String userId = getCurrentUserId();
        // Without a logged-in user the call fails at once on the caller's thread, and no request
        // is made.
        if (userId == null) {
            if (callback != null) {
                callback.onFail("未登录");
            }
            return;
        }

        // A zero or negative limit falls back to the default, so pullRecentLimit(ctx, 0, cb) sends
        // limit=500.
        final int finalLimit = limit > 0 ? limit : DEFAULT_LIMIT;
        HashMap<String, String> parems = new HashMap<>();
        parems.put("op", "query");
        parems.put("userId", userId);
        parems.put("limit", String.valueOf(finalLimit));

        String url = "https://api.example/server/api.s?h=QuestionHistoryHandler";

        request(url, parems, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String msg) {
                Log.w(LOG_TAG, "pullRecent fail: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onResult(Object o, Object data) {
                // The converter below yields either a wrapper whose code is 200 or null, so null
                // here covers parse errors and non-200 codes as well as a missing or empty list;
                // all of them end in the same failure message.
                QuestionHistoryWrapper wrap = data instanceof QuestionHistoryWrapper
                        ? (QuestionHistoryWrapper) data : null;
                if (wrap == null || wrap.getList() == null || wrap.getList().isEmpty()) {
                    Log.w(LOG_TAG, "pullRecent 返回 0 条");
                    if (callback != null) {
                        callback.onFail("服务器无数据");
                    }
                    return;
                }
                final List<QuestionHistoryWrapper.QuestionRow> rows = wrap.getList();

                // The import runs on the single-thread executor, so overlapping pulls are merged
                // into the store one after another and never on the main thread.
                getWorkExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            QuestionHistoryMgr mgr = QuestionHistoryMgr.getInstance(ctx);
                            int added = mgr.importRows(userId, rows);
                            Log.i(LOG_TAG, "pullRecent 合并落库完成，新增 " + added
                                    + " 条 / 拉回 " + rows.size() + " 条");
                            // The result goes back through notifyDone or notifyFail, so the
                            // callback runs on the main thread even though this code runs on the
                            // worker.
                            notifyDone(callback, added);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "pullRecent 落库异常", e);
                            notifyFail(callback, "本地写入失败");
                        }
                    }
                });
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    // A parse exception is swallowed and, like a non-200 code, leads to a null
                    // return.
                    QuestionHistoryWrapper wrapper = new Gson().fromJson(s, QuestionHistoryWrapper.class);
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception ex) {
                    // ignore
                }
                return null;
            }
        });
    }

    /* ==================== 上报 ==================== */

    /**
     * 上报单条出题记录到服务端。异步；失败仅打 warn 日志。
     */
    public void pushRecord(final Context context, final QuestionHistoryMgr.QuestionRecord record) {
        // A record with a null clientUuid is dropped silently, and nothing is sent.
        if (context == null || record == null || record.clientUuid == null) {
            return;
        }
        String userId = getCurrentUserId();
        if (userId == null) {
            return;
        }

        // toParamMap returns a new mutable HashMap, which is why op and userId can be added to it
        // here.
        Map<String, String> parems = toParamMap(record);
        parems.put("op", "save");
        parems.put("userId", userId);

        // The request is issued from the main looper. There is no caller callback, so the warning
        // log is the only trace of a failure.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                postRequest(parems, new HttpModuleHandleListener() {
                    @Override
                    public void onEvent(Object o, String msg) {
                        Log.w(LOG_TAG, "push fail: " + record.word + " / " + msg);
                    }

                    @Override
                    public void onResult(Object o, Object data) {
                    }
                });
            }
        });
    }

    /**
     * 批量上报，分批（每批 {@link #PAGE_SIZE} 条）串行推。
     */
    public void pushRecords(final Context context, final List<QuestionHistoryMgr.QuestionRecord> records) {
        if (context == null || records == null || records.isEmpty()) {
            return;
        }
        String userId = getCurrentUserId();
        if (userId == null) {
            return;
        }
        // 过滤掉 clientUuid 为空的行
        final List<QuestionHistoryMgr.QuestionRecord> valid = new ArrayList<>();
        for (QuestionHistoryMgr.QuestionRecord r : records) {
            if (r != null && r.clientUuid != null && r.clientUuid.length() > 0) {
                valid.add(r);
            }
        }
        if (valid.isEmpty()) {
            return;
        }

        final String finalUserId = userId;
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Batching starts at index 0. valid is not modified after this point, which the
                // subList views taken in pushBatch rely on.
                pushBatch(valid, 0, finalUserId);
            }
        });
    }

    private void pushBatch(final List<QuestionHistoryMgr.QuestionRecord> list, final int start, final String userId) {
        // The recursion ends once start reaches the list size.
        if (start >= list.size()) {
            return;
        }
        // For example, 450 valid records give the pages 0–200, 200–400 and 400–450; the next call,
        // with start 450, stops.
        int end = Math.min(start + PAGE_SIZE, list.size());
        List<QuestionHistoryMgr.QuestionRecord> page = list.subList(start, end);

        List<Map<String, String>> wrapList = new ArrayList<>();
        for (QuestionHistoryMgr.QuestionRecord r : page) {
            wrapList.add(toParamMap(r));
        }
        Map<String, String> parems = new HashMap<>();
        parems.put("op", "saveBatch");
        parems.put("userId", userId);
        // 服务端约定字段名 rows，值为 JSON 字符串
        parems.put("rows", new Gson().toJson(wrapList));

        // The next page is scheduled only from inside this listener, so pages go out strictly one
        // at a time, each after the previous response.
        postRequest(parems, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object o, String msg) {
                Log.w(LOG_TAG, "pushBatch fail: " + msg);
                // 失败也继续推下一批
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        pushBatch(list, end, userId);
                    }
                });
            }

            @Override
            public void onResult(Object o, Object data) {
                // 推下一批
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        pushBatch(list, end, userId);
                    }
                });
            }
        });
    }

    /* ==================== 内部工具 ==================== */

    private void postRequest(Map<String, String> parems, HttpModuleHandleListener listener) {
        String url = "https://api.example/server/api.s?h=QuestionHistoryHandler";
        request(url, parems, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    // Gson decodes numbers in an untyped map as Double, so a code of 200 arrives
                    // as 200.0, a form isSuccessCode accepts.
                    Map<String, Object> result = new Gson().fromJson(s, HashMap.class);
                    if (isSuccessCode(result)) {
                        // Boolean.TRUE serves only as a success marker; the listeners in this
                        // class do not read the data they receive.
                        return Boolean.TRUE;
                    }
                } catch (Exception ex) {
                    // ignore
                }
                return null;
            }
        });
    }

    private boolean isSuccessCode(Map<String, Object> result) {
        if (result == null) return false;
        Object code = result.get("code");
        // String.valueOf handles both a numeric and a string code field. Any other value, or a
        // missing code key, counts as failure.
        return code != null && ("200".equals(String.valueOf(code)) || "200.0".equals(String.valueOf(code)));
    }

    /**
     * QuestionRecord → HashMap{String,String}。HTTP 字段全为字符串，数字/布尔字段在此一次性转字符串，
     * 为 null 的字符串字段传空串。
     */
    public final Map<String, String> toParamMap(QuestionHistoryMgr.QuestionRecord r) {
        Map<String, String> m = new HashMap<>();
        // A null record yields an empty map rather than an exception.
        if (r == null) return m;
        m.put("clientUuid", nonNull(r.clientUuid));
        m.put("questionId", String.valueOf(r.questionId));
        m.put("word", nonNull(r.word));
        m.put("spell", nonNull(r.spell));
        m.put("wordExp", nonNull(r.wordExp));
        m.put("answer1", nonNull(r.answer1));
        m.put("answer2", nonNull(r.answer2));
        m.put("answer3", nonNull(r.answer3));
        m.put("answer4", nonNull(r.answer4));
        m.put("rightAnswer", nonNull(r.rightAnswer));
        m.put("pickedAnswer", nonNull(r.pickedAnswer));
        m.put("isCorrect", r.isCorrect ? "1" : "0");
        m.put("soureEnText", nonNull(r.soureEnText));
        m.put("soureZhText", nonNull(r.soureZhText));
        m.put("line", nonNull(r.line));
        m.put("speakUrl", nonNull(r.speakUrl));
        m.put("spellUrl", nonNull(r.spellUrl));
        // An unset or non-positive answerTime is replaced by the current time, so a value of 0 is
        // sent as the current time in milliseconds.
        m.put("answerTime", String.valueOf(r.answerTime > 0 ? r.answerTime : System.currentTimeMillis()));
        m.put("answerDay", nonNull(r.answerDay));
        // The local videoId and videoTitle fields are sent under the names videoSourceId and
        // videoSourceTitle.
        m.put("videoSourceId", nonNull(r.videoId));
        m.put("videoSourceTitle", nonNull(r.videoTitle));
        m.put("episodeTitle", nonNull(r.episodeTitle));
        m.put("episodeIndex", String.valueOf(r.episodeIndex));
        m.put("totalQuestions", String.valueOf(r.totalQuestions));
        // updateTime is stamped when the map is built, so each page of a batch carries the time
        // its own maps were created.
        m.put("updateTime", String.valueOf(System.currentTimeMillis()));
        return m;
    }

    private String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A null callback is ignored. Otherwise the call is posted to the main thread, as notifyDone
     * also does with rowCount.
     */
    public final void notifyFail(final Callback cb, final String reason) {
        if (cb == null) return;
        mainHandler.post(new Runnable() { public void run() { cb.onFail(reason); } });
    }

    public final void notifyDone(final Callback cb, final int rowCount) {
        if (cb == null) return;
        mainHandler.post(new Runnable() { public void run() { cb.onDone(rowCount); } });
    }
}
