/*
 * Generates an essay from a word list in two server steps against one endpoint. generateFromWords
 * joins the words and calls submitWords, whose converter pulls a taskId out of the JSON reply; its
 * listener hands that id to generateWithRetry, which schedules requestTaskStatus on a main-looper
 * Handler every RETRY_DELAY_MS. Each status reply is converted into an Integer while the task runs
 * or an EssayItem once it has finished, and the poll listener branches on that type to schedule
 * the next attempt, report success or report an error. Results reach the caller only through
 * EssayCallback, and the instance is a lazily created singleton.
 */
package com.zenmeria.erguo;

import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.db.EssayItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章生成网络模块
 * 两步流程：
 * 1. 提交 {"words":"..."}
 *    → {"code":"200","taskId":"..."}
 *
 * 2. 用 {"taskId":"..."} 轮询直到完成
 *    → 进行中: {"code":"200","status":0} → 继续等待
 *    → 完成:   {"code":"200","status":1,"title":"...","paragraphs":[{"en":"","cn":""},...]}
 */
public class EssayNetMan extends SuperDataMan {

    /**
     * Both steps use this URL; a request is told apart only by whether it carries a words or a
     * taskId parameter.
     */
    private static final String URL = "https://essay.example/server/api.s?h=EssayGenerateHandler";

    // 每隔3秒轮询一次，最多等120秒
    public static final int RETRY_DELAY_MS  = 3000;
    public static final int MAX_RETRIES     = 40;

    public static EssayNetMan instance;

    /**
     * Bound to the main looper, so each delayed poll Runnable runs on the UI thread whatever
     * thread scheduled it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    private EssayNetMan() {}

    public static EssayNetMan getInstance() {
        // Creation is guarded by the class lock so concurrent first calls end up sharing one
        // instance.
        synchronized (EssayNetMan.class) {
            if (instance == null) instance = new EssayNetMan();
        }
        return instance;
    }

    // ======================================================
    // 主流程：提交单词 → 等待文章生成 → 回调结果
    // ======================================================
    public void generateFromWords(List<String> words, EssayCallback callback) {
        // Keeps only non-blank words, trimmed and comma-joined; e.g. [" cat", null, "", "dog "]
        // gives "cat,dog", and an all-blank list still submits an empty string.
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w != null && !w.trim().isEmpty()) {
                if (sb.length() > 0) sb.append(",");
                sb.append(w.trim());
            }
        }
        final String wordsText = sb.toString();

        // 第一步：提交任务，拿 taskId
        submitWords(wordsText, new HttpModuleHandleListener() {
            @Override
            public void onResult(Object transData, Object rtnData) {
                // Only a non-empty String counts as a taskId; any other result is reported as a
                // submit failure.
                if (rtnData instanceof String && !((String) rtnData).isEmpty()) {
                    // Polling starts at attempt 0, and wordsText travels along so the finished
                    // EssayItem carries the same comma-joined list.
                    generateWithRetry(((String) rtnData), wordsText, 0, callback);
                } else {
                    callback.onError("提交失败");
                }
            }

            @Override
            public void onEvent(Object transData, String errorInfo) {
                callback.onError(errorInfo);
            }
        });
    }

    // ======================================================
    // 轮询：用 taskId 反复查询，直到 status=1（文章生成完成）
    // ======================================================
    public final void generateWithRetry(String taskId, String words, int attempt,
                                   EssayCallback callback) {
        // Checked before scheduling, so attempts 0 to 39 each wait RETRY_DELAY_MS and poll once,
        // about 120 seconds plus request time, and attempt 40 fails at once without another delay.
        if (attempt >= MAX_RETRIES) {
            callback.onError("生成超时");
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestTaskStatus(taskId, words, new HttpModuleHandleListener() {
                    @Override
                    public void onResult(Object transData, Object rtnData) {
                        if (rtnData instanceof EssayItem) {
                            // status=1，文章已生成，返回结果
                            callback.onSuccess((EssayItem) rtnData);
                        } else if (rtnData instanceof Integer) {
                            int status = (Integer) rtnData;
                            // Only 0 means still running; any other integer, including the 2 the
                            // converter returns for a finished essay with no usable paragraphs, is
                            // a failure.
                            if (status == 0) {
                                // 还在生成中，继续等
                                generateWithRetry(taskId, words, attempt + 1, callback);
                            } else {
                                callback.onError("生成失败");
                            }
                        } else {
                            // Reached when the result is neither an EssayItem nor an Integer, such
                            // as null.
                            callback.onError("任务丢失");
                        }
                    }

                    // Transport errors use up an attempt too, so repeated errors still end in the
                    // timeout.
                    @Override
                    public void onEvent(Object transData, String errorInfo) {
                        // 查询出错不终止，继续重试
                        generateWithRetry(taskId, words, attempt + 1, callback);
                    }
                });
            }
        }, RETRY_DELAY_MS);
    }

    // 提交单词，返回 taskId
    public final void submitWords(String wordsText, HttpModuleHandleListener callback) {
        Map params = new HashMap<>();
        params.put("words", wordsText);
        requestJson(URL, params, callback, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    HashMap data = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    if (!isSuccessCode(data)) return null;
                    // A missing taskId gives null rather than the text "null"; any other JSON type
                    // is turned into its String form.
                    Object taskId = data.get("taskId");
                    return taskId == null ? null : String.valueOf(taskId);
                } catch (Exception e) { return null; }
            }
        });
    }

    // 用 taskId 查询任务状态
    // {"code":"200","status":0} → 返回 status，由上层继续等待
    // {"code":"200","status":1,"title":"...","paragraphs":[...]} → 返回解析出的文章
    public final void requestTaskStatus(String taskId, String words, HttpModuleHandleListener callback) {
        Map params = new HashMap<>();
        params.put("taskId", taskId);
        requestJson(URL, params, callback, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    HashMap data = ETMan.getInstance().getGson().fromJson(json, HashMap.class);
                    if (!isSuccessCode(data)) return null;

                    int status = (int) toDouble(data.get("status"));
                    if (status != 1) {
                        // 未完成，返回 status 交由上层处理
                        return status;
                    }

                    // status=1，解析文章内容
                    EssayItem item = new EssayItem();
                    item.title = toTrimmedString(data.get("title"));
                    // The comma-joined text stored here is the format EssayReadActivity splits on
                    // commas to build its highlight pattern.
                    item.words = words;

                    Object paragraphsObj = data.get("paragraphs");
                    if (paragraphsObj instanceof List) {
                        List<?> paragraphs = (List<?>) paragraphsObj;
                        for (Object p : paragraphs) {
                            // Non-object entries and ones with a blank en are skipped; a blank cn
                            // is kept, so a paragraph may have no translation, and each kept entry
                            // is stored as {en, cn}.
                            if (!(p instanceof Map)) continue;
                            Map pm = (Map) p;
                            String en = toTrimmedString(pm.get("en"));
                            String cn = toTrimmedString(pm.get("cn"));
                            if (!en.isEmpty()) item.paragraphs.add(new String[]{en, cn});
                        }
                    }
                    if (item.paragraphs.isEmpty()) return 2; // 特殊值：完成但无内容，上层按失败处理
                    return item;
                } catch (Exception e) { return null; }
            }
        });
    }

    public interface EssayCallback {
        void onSuccess(EssayItem item);
        void onError(String error);
    }

    private boolean isSuccessCode(Map data) {
        if (data == null) return false;
        Object code = data.get("code");
        // With HashMap.class as the target Gson reads JSON numbers as Double, so a numeric 200
        // arrives as "200.0" while a string code stays "200".
        return code != null && ("200".equals(String.valueOf(code)) || "200.0".equals(String.valueOf(code)));
    }

    public final String toTrimmedString(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    public final double toDouble(Object value) {
        // Null and unparsable values both give 0, which requestTaskStatus reads as still running.
        if (value == null) return 0;
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (Exception ignore) {
            return 0;
        }
    }
}
