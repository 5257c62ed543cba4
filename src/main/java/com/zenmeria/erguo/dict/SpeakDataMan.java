/*
 * Looks up a word either offline or online, through a lazily created singleton. lookupLocal turns
 * any failure of the local dictionary into null. searchYoudao builds a GET request from SEARCH_URL
 * plus the URL-encoded word and runs it through DownloadTask. On completion it either calls
 * onEvent with "not found" or calls onResult with a map under the key "wordResult". The caller
 * decides the order, typically trying the local lookup before going online.
 */
package com.zenmeria.erguo.dict;

import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.http.DownloadTask;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;

import org.apache.http.client.methods.HttpGet;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 查词：先查本地词典（DictLookUp），本地没有时查在线词典。
 * 在线结果以 map 回调，"wordResult" 为解析出的 WordQuery。
 */
public class SpeakDataMan extends SuperDataMan {
    /**
     * The search word is URL-encoded and appended directly after q=.
     */
    public static final String SEARCH_URL = "https://server.example/appserver/api.s?h=DictQueryHandler&q=";

    private static SpeakDataMan instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SpeakDataMan getInstance() {
        if (instance == null) {
            instance = new SpeakDataMan();
        }
        return instance;
    }

    /** 本地词典查词，未命中或本地词典不可用时返回 null。 */
    public WordQuery lookupLocal(String word) {
        // Any exception from DictLookUp is swallowed, so a broken local dictionary looks the same
        // to callers as a miss.
        try {
            return DictLookUp.buildWordQuery(word);
        } catch (Exception e) {
            return null;
        }
    }

    /** 在线查词；结果在主线程回调。 */
    public void searchYoudao(final String word, final HttpModuleHandleListener listener) throws Exception {
        // The UTF-8 encoding step can throw a checked exception, which is why the method declares
        // Exception.
        HttpGet get = new HttpGet(SEARCH_URL + URLEncoder.encode(word, "UTF-8"));
        new DownloadTask(new DownloadTask.DownloadTaskListener() {
            @Override
            public void onComplete(String url, DownloadResponse response) {
                // A null response, any status other than 200, or a parse that returns null all end
                // in the same "not found" event. The listener gets no finer failure reason.
                WordQuery wq = response == null || response.getStatusCode() != 200
                        ? null : ProcotolParseUtil.parseWordQuery(response, word);
                if (wq == null) {
                    listener.onEvent(SpeakDataMan.this, "not found");
                    return;
                }
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("wordResult", wq);
                listener.onResult(SpeakDataMan.this, result);
            }
        }).execute(get);
    }
}
