/*
 * Translates sentences by serving what it can from the LocalBookDb store and fetching only the
 * missing ones from the SentenceTransHandler endpoint. translate drops null and blank input,
 * deduplicates by hash and hands off to translateWithCache on a new thread. That method queries
 * the store, posts the network call to the main thread and saves any fetched results on yet
 * another thread. requestTranslations and fetchTranslationsByHash build request parameters, and
 * postRequest turns the JSON reply into a hash-to-translation map. notifySuccess and notifyFailure
 * deliver results through the shared main-looper Handler.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.db.LocalBookDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 句子→翻译同步管家。
 *
 * 服务端 trans 协议：
 * <pre>
 *   /server/api.s?h=SentenceTransHandler
 *   op=trans&amp;userId=...&amp;items=[{"a":"&lt;hash&gt;","b":"&lt;原文&gt;"}]
 *   → { "code": "200", "datas": { "&lt;hash&gt;": "..." } }
 * </pre>
 *
 * 缓存：先查本地库 {@link LocalBookDb}，未命中时拉取服务端翻译并缓存到本地库。
 */
public class SentenceTransNetMan extends SuperDataMan {

    public static final String TAG = "SentenceTransNetMan";
    /** 单次请求批量上限。 */
    public static final int BATCH_SIZE = 50;

    /**
     * Created on the first getInstance call; the class-level lock keeps two concurrent first calls
     * from building two instances.
     */
    public static SentenceTransNetMan sInstance;
    /**
     * Bound to the main looper, so every runnable posted here, such as the network request in
     * translateWithCache and the deliveries in notifySuccess and notifyFailure, runs on the UI
     * thread.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public static SentenceTransNetMan getInstance() {
        synchronized (SentenceTransNetMan.class) {
            if (sInstance == null) {
                sInstance = new SentenceTransNetMan();
            }
            return sInstance;
        }
    }

    private SentenceTransNetMan() {
    }

    /** 翻译回调 */
    public interface TransCallback {
        /**
         * @param result    hash → 翻译（仅包含已成功拿到的项）
         * @param complete  是否已覆盖本次 keys 列表的全部条目
         */
        void onSuccess(Map<String, String> result, boolean complete);

        void onFailure(String message);
    }

    /**
     * 批量拉取翻译。
     *
     * <ol>
     *   <li>本地库优先：能全部命中的直接返回；</li>
     *   <li>未命中的批量请求服务端，成功后写入缓存；</li>
     *   <li>服务端失败时返回本地已命中部分（{@code complete=false}），无命中则回调失败。</li>
     * </ol>
     *
     * @param keys 句子原文列表（内部会自动算 hash 并去重）。单句请传 1 个元素的列表。
     */
    public void translate(final Context context, final List<String> keys, final TransCallback callback) {
        // Nothing to translate: an empty map is reported as complete, synchronously on the calling
        // thread, instead of a failure.
        if (context == null || keys == null || keys.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(new HashMap<String, String>(), true);
            }
            return;
        }
        // The background work keeps the application context rather than the caller's context.
        final Context app = context.getApplicationContext();
        // hash 去重 + 过滤空值
        final Map<String, String> sentenceMap = new LinkedHashMap<>();
        for (String k : keys) {
            if (k == null) {
                continue;
            }
            if (k.trim().length() == 0) {
                continue;
            }
            String hash = SentenceSplitter.normalizedHash(k);
            // Keys are hashes, so inputs with the same normalized hash collapse into one entry,
            // keeping the first one's position but the last one's text.
            sentenceMap.put(hash, k);
        }
        // Every input was null or blank, e.g. [null, "  "], so the same empty complete result is
        // returned.
        if (sentenceMap.isEmpty()) {
            if (callback != null) {
                callback.onSuccess(new HashMap<String, String>(), true);
            }
            return;
        }
        // The cache lookup runs off the calling thread; any throwable from it becomes a failure
        // posted to the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    translateWithCache(app, sentenceMap, callback);
                } catch (Throwable e) {
                    android.util.Log.w(TAG, "translate crashed: " + e);
                    notifyFailure(callback, "翻译失败");
                }
            }
        }).start();
    }

    /** 先查本地缓存；缺失部分回落网络；最后保存到缓存。 */
    public final void translateWithCache(Context ctx, Map<String, String> sentenceMap,
                                    final TransCallback callback) {
        // 1) 本地缓存优先
        final LocalBookDb localDb = LocalBookDb.getInstance(ctx);
        // Copied into a mutable LinkedHashMap so network results can be merged into the cache hits
        // later.
        final Map<String, String> resolved = new LinkedHashMap<>(
                localDb.queryTranslations(new ArrayList<>(sentenceMap.keySet())));
        // Every key was found locally, so the reply is complete and no request is made.
        if (resolved.size() >= sentenceMap.size()) {
            notifySuccess(callback, resolved, true);
            return;
        }

        // 2) 缺失部分走网络请求，单次最多 BATCH_SIZE 条
        List<Item> missing = new ArrayList<>();
        // Collects at most BATCH_SIZE uncached entries in input order; with 120 misses only the
        // first 50 are sent, the reply stays incomplete and the caller must call again for the
        // rest.
        for (Map.Entry<String, String> entry : sentenceMap.entrySet()) {
            if (resolved.containsKey(entry.getKey())) {
                continue;
            }
            missing.add(new Item(entry.getKey(), entry.getValue()));
            if (missing.size() >= BATCH_SIZE) {
                break;
            }
        }
        // Count of distinct hashes asked for; the final completeness check compares resolved
        // against it.
        final int total = sentenceMap.size();

        mHandler.post(new Runnable() {
            public void run() {
                requestTranslations(ctx, missing, new TransCallback() {
                    public void onSuccess(Map<String, String> result, boolean complete) {
                        if (!result.isEmpty()) {
                            // 异步写入缓存，不阻塞 UI
                            final Map<String, String> toPersist = result;
                            // The save runs on its own thread and swallows errors, so a failed
                            // write only means these entries are fetched again next time.
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        localDb.saveTranslations(toPersist);
                                    } catch (Throwable ignore) {
                                    }
                                }
                            }).start();
                            // The callback then receives cache hits plus network results in one
                            // map.
                            resolved.putAll(result);
                        }
                        if (callback != null) {
                            // complete=true 仅在所有 keys 都命中后才成立；否则交给上层重试
                            callback.onSuccess(resolved, resolved.size() >= total);
                        }
                    }

                    public void onFailure(String message) {
                        if (callback != null) {
                            // 已获取的 cache 部分仍然返回，complete=false 让上层决定是否重试
                            if (resolved.isEmpty()) {
                                callback.onFailure(message);
                            } else {
                                callback.onSuccess(resolved, false);
                            }
                        }
                    }
                });
            }
        });
    }

    /** 按 hash 拉取服务端翻译（不查本地缓存）。 */
    public void fetchTranslationsByHash(Context context, List<String> hashes, final TransCallback callback) {
        if (context == null || hashes == null || hashes.isEmpty()) {
            if (callback != null) callback.onSuccess(new HashMap<String, String>(), true);
            return;
        }
        final Context app = context.getApplicationContext();
        List<String> clean = new ArrayList<>();
        for (String h : hashes) {
            if (h == null) continue;
            if (h.trim().length() <= 0) continue;
            // Each non-blank entry is passed through normalizedHash before sending; unlike
            // translate, duplicates are not removed.
            clean.add(SentenceSplitter.normalizedHash(h));
        }
        StringBuilder sb = new StringBuilder();
        // At most 200 hashes are joined, comma-separated, into one parameter; with 250 inputs only
        // the first 200 are sent.
        for (int i = 0; i < clean.size() && i < 200; i++) {
            if (i > 0) sb.append(',');
            sb.append(clean.get(i));
        }
        Map<String, String> p = new HashMap<>();
        p.put("op", "get");
        p.put("userId", UnitFavNetMan.getCurrentUserId());
        p.put("hashes", sb.toString());
        final List<String> requested = clean;
        postRequest(app, "https://trans-server.example/server/api.s?h=SentenceTransHandler", p, new TransCallback() {
            public void onSuccess(Map<String, String> result, boolean complete) {
                if (callback != null) {
                    // Complete only if no more than 200 were requested and the reply holds every
                    // requested hash, so 250 inputs always give false even when all 200 sent come
                    // back.
                    callback.onSuccess(result, requested.size() <= 200 && result.keySet().containsAll(requested));
                }
            }

            public void onFailure(String message) {
                if (callback != null) callback.onFailure(message);
            }
        });
    }

    public final void requestTranslations(Context ctx, List<Item> items,
                                     final TransCallback callback) {
        // An empty list skips the request and reports an empty complete result; callback is used
        // without a null check here.
        if (items.isEmpty()) {
            callback.onSuccess(new HashMap<String, String>(), true);
            return;
        }
        Map<String, String> p = new HashMap<String, String>();
        p.put("op", "trans");
        p.put("userId", UnitFavNetMan.getCurrentUserId());
        // Serializes as a JSON array of objects with keys a (hash) and b (text), taken from the
        // Item fields.
        p.put("items", new Gson().toJson(items));
        postRequest(ctx, "https://trans-server.example/server/api.s?h=SentenceTransHandler", p, callback);
    }

    public final void postRequest(Context ctx, String url, Map<String, String> params, final TransCallback callback) {
        request(url, params, new HttpModuleHandleListener() {
                @Override
                public void onEvent(Object who, String error) {
                    android.util.Log.w(TAG, "trans fail: " + error);
                    callback.onFailure(error);
                }

                @Override
                @SuppressWarnings("unchecked")
                public void onResult(Object who, Object result) {
                    // Anything other than a Map is treated as an empty result rather than a
                    // failure.
                    Map<String, String> out = (result instanceof Map)
                            ? (Map<String, String>) result
                            : new HashMap<String, String>();
                    // complete is always true here; translateWithCache and fetchTranslationsByHash
                    // work out completeness themselves.
                    callback.onSuccess(out, true);
                }
            }, new IHttpJsonConvert() {
                @SuppressWarnings("unchecked")
                @Override
                public Object convert(String json) {
                    Map<String, String> out = new LinkedHashMap<String, String>();
                    try {
                        HashMap<String, Object> data = new Gson().fromJson(json, HashMap.class);
                        if (data == null) {
                            return out;
                        }
                        // Gson reads untyped JSON numbers as Double, so a numeric code 200 becomes
                        // "200.0" after String.valueOf, which is why both forms are accepted.
                        String code = String.valueOf(data.get("code"));
                        if (!"200".equals(code) && !"200.0".equals(code)) {
                            return out;
                        }
                        Object datas = data.get("datas");
                        // A wrong code or a missing datas object yields an empty map, which
                        // callers see as success with nothing translated.
                        if (!(datas instanceof Map)) {
                            return out;
                        }
                        for (Object keyObj : ((Map<?, ?>) datas).keySet()) {
                            Object value = ((Map<?, ?>) datas).get(keyObj);
                            if (keyObj == null || value == null) {
                                continue;
                            }
                            // Values are stringified and trimmed; null keys or values and blank
                            // translations are dropped, e.g. {"h1": "  "} adds nothing.
                            String cn = String.valueOf(value).trim();
                            if (cn.length() > 0) {
                                out.put(String.valueOf(keyObj), cn);
                            }
                        }
                    } catch (Exception e) {
                        // A parse error is logged and whatever was collected before it is returned
                        // as the result.
                        android.util.Log.w(TAG, "convert: " + e.getMessage());
                    }
                    return out;
                }
            });
    }

    public final void notifySuccess(final TransCallback callback,
                               final Map<String, String> map, final boolean complete) {
        if (callback == null) {
            return;
        }
        // Posting through mHandler makes the callback run on the UI thread even when called from
        // the worker thread.
        mHandler.post(new Runnable() {
            public void run() {
                callback.onSuccess(map, complete);
            }
        });
    }

    public final void notifyFailure(final TransCallback callback, final String msg) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            public void run() {
                // Like notifySuccess, failure is delivered on the main looper and skipped when
                // callback is null.
                callback.onFailure(msg);
            }
        });
    }

    /** 服务端协议中 items 的元素结构（字段名即 gson 序列化后的 key：a 为 hash，b 为原文） */
    public static class Item {
        public String a;
        public String b;

        public Item(String a, String b) {
            this.a = a;
            this.b = b;
        }
    }
}
