/*
 * Sends unit search and keyword suggestion queries to one server endpoint through the inherited
 * request method. Each call pairs a listener with a converter that turns the raw JSON into the
 * object the listener receives. A search cleans up and pages its query, reads the top-level total
 * before parsing the units, and reports the count and then the list to a Callback. Suggestions are
 * read from a words array into strings for a SuggestCallback. The last parsed total is also kept
 * on the single shared instance, so each search response overwrites it.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.expose.FeedUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 单元检索网络数据管理；结果经 FeedJson 解析 datas，顶层 total 见 getTotal()。 */
public class UnitSearchNetMan extends SuperDataMan {

    public static final String TAG = "UnitSearchNetMan";
    /**
     * Written by every search response's converter and read through getTotal. A later response
     * replaces an earlier one's value, and -1 means the response had no readable total.
     */
    public volatile int total = 0;

    public static UnitSearchNetMan instance;

    private UnitSearchNetMan() {
    }

    public static UnitSearchNetMan getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent first
        // calls still get a single instance.
        synchronized (UnitSearchNetMan.class) {
            if (instance == null) {
                instance = new UnitSearchNetMan();
            }
            return instance;
        }
    }

    public void search(Context context, String keyword, String type, int offset, Callback callback) {
        // Blank keywords fail at once on the caller's thread without sending a request. A null
        // callback is tolerated throughout.
        if (TextUtils.isEmpty(keyword)) {
            if (callback != null) {
                callback.onFailure("请输入关键词");
            }
            return;
        }
        Map<String, String> query = new HashMap<>();
        query.put("kw", keyword.trim());
        // Negative offsets become 0. Pages are fixed at 20 units, so the offset for the page after
        // offset 40 is 60.
        query.put("offset", String.valueOf(Math.max(0, offset)));
        query.put("size", "20");
        if (!TextUtils.isEmpty(type)) {
            query.put("type", type);
        }
        // A one-element array lets the listener and the converter, both anonymous classes, share a
        // mutable per-request total. It stays -1 until convert sets it.
        final int[] requestTotal = {-1};
        String url = "https://server.example/server/api.s?h=UnitSearchHandler";
        request(url, query, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object status, String msg) {
                // The server message is only logged; the caller gets a fixed user-facing text
                // instead.
                Log.w(TAG, "search fail: " + msg);
                if (callback != null) {
                    callback.onFailure("网络不太顺，稍后再试");
                }
            }

            @Override
            public void onResult(Object status, Object result) {
                // Any non-List result, including null, is treated as empty data.
                List<FeedUnit> list = result instanceof List ? (List<FeedUnit>) result : null;
                if (callback == null) {
                    return;
                }
                if (list == null) {
                    callback.onFailure("数据为空");
                } else {
                    // The count is reported before the list and may be -1.
                    callback.onTotalCount(requestTotal[0]);
                    callback.onSuccess(list);
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // The total is stored for this request and on the shared instance here, before the
                // units are parsed. onResult receives what this method returns, so this runs first
                // and onResult then reports this response's count.
                requestTotal[0] = extractTotal(json);
                setTotal(UnitSearchNetMan.this, requestTotal[0]);
                return FeedJson.parseFeedUnits(json, "datas");
            }
        });
    }

    public static int extractTotal(String json) {
        return parseTotal(json);
    }

    /**
     * optInt falls back to -1 when total is absent or not a number, and malformed JSON also gives
     * -1. For example, {"total":42} gives 42 and {} gives -1.
     */
    public static int parseTotal(String json) {
        try {
            JSONObject root = new JSONObject(json);
            return root.optInt("total", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getTotal(UnitSearchNetMan man) {
        return man.total;
    }

    public static void setTotal(UnitSearchNetMan man, int total) {
        man.total = total;
    }

    /**
     * kw 联想：api.s?h=UnitSearchHandler&op=suggest&kw=&size=
     * @param keyword 当前输入，为空时直接回调空列表
     */
    public void fetchSuggestions(String keyword, SuggestCallback callback) {
        // Unlike search, an empty keyword here succeeds with an empty list instead of failing.
        if (TextUtils.isEmpty(keyword)) {
            if (callback != null) {
                callback.onSuccess(new ArrayList<String>());
            }
            return;
        }
        Map<String, String> query = new HashMap<>();
        query.put("op", "suggest");
        query.put("kw", keyword.trim());
        query.put("size", "10");
        String url = "https://server.example/server/api.s?h=UnitSearchHandler";
        request(url, query, new HttpModuleHandleListener() {
            @Override
            public void onEvent(Object status, String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onResult(Object status, Object result) {
                if (callback == null) {
                    return;
                }
                if (result instanceof List) {
                    callback.onSuccess((List<String>) result);
                } else {
                    callback.onFailure("数据为空");
                }
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<String> words = new ArrayList<>();
                try {
                    // When Gson parses into a HashMap it turns JSON numbers into Double, so a
                    // numeric word 3 becomes the string "3.0".
                    HashMap map = new Gson().fromJson(json, HashMap.class);
                    if (map == null) {
                        return words;
                    }
                    Object w = map.get("words");
                    if (w instanceof List) {
                        List<?> raw = (List<?>) w;
                        // Null entries are dropped, and every other value is turned into text with
                        // String.valueOf.
                        for (Object o : raw) {
                            if (o != null) {
                                words.add(String.valueOf(o));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are logged and swallowed, so convert returns the words gathered
                    // so far and never null.
                    Log.w(TAG, "suggest convert: " + e.getMessage());
                }
                return words;
            }
        });
    }

    public interface SuggestCallback {
        void onSuccess(List<String> suggestions);

        void onFailure(String msg);
    }

    public interface Callback {
        void onSuccess(List<FeedUnit> units);

        /**
         * Called just before onSuccess with the response's top-level total, or -1 when that total
         * was missing or unreadable.
         */
        void onTotalCount(int total);
        void onFailure(String msg);
    }
}
