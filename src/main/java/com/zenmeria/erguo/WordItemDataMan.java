/*
 * Sends a user's word-book entries to a remote handler and reads back the outcome, using the
 * request helper inherited from SuperDataMan. Save, batch-save, delete and query each build a form
 * map that carries an "op" value and the user id. toFormParams turns one WordItem into the string
 * fields that the single and batch saves share. Each response converter returns Boolean.TRUE or a
 * parsed wrapper on success, and returns null on any other code or on a parse error. Callers reach
 * the shared object through getInstance.
 */
package com.zenmeria.erguo;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.GsonUtil;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.expose.WordItemWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//单词本
public class WordItemDataMan extends SuperDataMan {
    /**
     * Set only inside getInstance on first use, but it is public and not final, so code outside
     * this class could replace it.
     */
    public static WordItemDataMan INSTANCE;
    /**
     * Caps how many rows saveWordItems puts in one request.
     */
    public static final int MAX_BATCH_SIZE = 200;

    private WordItemDataMan() {
    }

    /**
     * The class lock makes concurrent first calls create only one instance; every call pays for
     * the lock.
     */
    public static WordItemDataMan getInstance() {
        synchronized (WordItemDataMan.class) {
            if (INSTANCE == null) {
                INSTANCE = new WordItemDataMan();
            }
            return INSTANCE;
        }
    }

    /**
     * A null map or a missing "code" key yields false; both the string "200" and the number 200
     * (read by Gson as 200.0) yield true.
     */
    private boolean isSuccessCode(Map resMap) {
        if (resMap == null) {
            return false;
        }
        Object code = resMap.get("code");
        // Gson reads numeric codes as Double, so "200.0" is accepted too
        if (code != null && ("200".equals(String.valueOf(code)) || "200.0".equals(String.valueOf(code)))) {
            return true;
        }
        return false;
    }

    /**
     * Static entry point that the anonymous converters call with the outer instance to reach the
     * private check.
     */
    public static boolean isSuccessResponse(WordItemDataMan instance, Map resMap) {
        return instance.isSuccessCode(resMap);

    }
    //保存用户的一个单词
    public void saveWordItem(String userId, WordItem wordItem, HttpModuleHandleListener handleListener) {
        Map<String, String> params = toFormParams(wordItem);
        params.put("op", "save");
        params.put("userId", userId);
        request("https://server.example/appserver/api.s?h=WordItemHandler", params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    // Parsing into a raw HashMap keeps every response field untyped, which is why
                    // the success check has to handle the Double form of the code.
                    Map resMap = new Gson().fromJson(s, HashMap.class);
                    if (isSuccessResponse(WordItemDataMan.this, resMap)) {
                        return Boolean.TRUE;
                    }
                } catch (Exception e) {
                }
                return null;
            }
        });
    }

    /**
     * Null items and items whose word is null are skipped, and collection stops at MAX_BATCH_SIZE;
     * for example, 250 valid items send only the first 200. A null or empty list still sends a
     * request with rows "[]".
     */
    public void saveWordItems(String userId, List<WordItem> wordItems, HttpModuleHandleListener handleListener) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (wordItems != null) {
            for (WordItem wordItem : wordItems) {
                if (wordItem != null && wordItem.word != null) {
                    rows.add(toFormParams(wordItem));
                    if (rows.size() >= MAX_BATCH_SIZE) {
                        break;
                    }
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("op", "saveBatch");
        params.put("userId", userId);
        // All rows travel as one JSON array of string maps inside a single form field, not as
        // separate form fields.
        params.put("rows", new Gson().toJson(rows));
        request("https://server.example/appserver/api.s?h=WordItemHandler", params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    Map resMap = new Gson().fromJson(s, HashMap.class);
                    if (isSuccessResponse(WordItemDataMan.this, resMap)) {
                        return Boolean.TRUE;
                    }
                } catch (Exception e) {
                }
                return null;
            }
        });
    }

    /**
     * A null word or sourceVideoId is sent as an empty string, so both keys are always present in
     * the request.
     */
    public void deleteWord(String userId, String word, String sourceVideoId, HttpModuleHandleListener handleListener) {
        Map<String, String> params = new HashMap<>();
        params.put("op", "delete");
        params.put("userId", userId);
        params.put("word", word == null ? "" : word);
        params.put("sourceVideoId", sourceVideoId == null ? "" : sourceVideoId);
        request("https://server.example/appserver/api.s?h=WordItemHandler", params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    Map resMap = new Gson().fromJson(s, HashMap.class);
                    if (isSuccessResponse(WordItemDataMan.this, resMap)) {
                        return Boolean.TRUE;
                    }
                } catch (Exception e) {
                }
                return null;
            }
        });
    }

    /**
     * Every WordItem field becomes a string, with nulls turned into empty strings and videoItem
     * nested as JSON text. A null item gives an empty, mutable map that callers extend with op and
     * userId.
     */
    public final Map<String, String> toFormParams(WordItem wordItem) {
        Map<String, String> params = new HashMap<>();
        if (wordItem == null) {
            return params;
        }
        params.put("word", nullToEmpty(wordItem.word));
        params.put("phonetic", nullToEmpty(wordItem.phonetic));
        params.put("definition", nullToEmpty(wordItem.definition));
        params.put("exampleEn", nullToEmpty(wordItem.exampleEn));
        params.put("exampleZh", nullToEmpty(wordItem.exampleZh));
        params.put("sourceVideoId", nullToEmpty(wordItem.sourceVideoId));
        params.put("sourceTitle", nullToEmpty(wordItem.sourceTitle));
        params.put("learnStatus", String.valueOf(wordItem.learnStatus));
        params.put("reviewCount", String.valueOf(wordItem.reviewCount));
        params.put("nextReviewTime", String.valueOf(wordItem.nextReviewTime));
        params.put("lastLearnDay", nullToEmpty(wordItem.lastLearnDay));
        params.put("levels", nullToEmpty(wordItem.levels));
        params.put("videoItem", wordItem.videoItem == null ? "" : GsonUtil.toJson(wordItem.videoItem));
        // A createTime or updateTime of zero or less is replaced by the current millis at call
        // time, so an item saved twice with createTime 0 sends two different values.
        params.put("createTime", String.valueOf(wordItem.createTime > 0 ? wordItem.createTime : System.currentTimeMillis()));
        params.put("updateTime", String.valueOf(wordItem.updateTime > 0 ? wordItem.updateTime : System.currentTimeMillis()));
        return params;
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Unlike the other operations, the response is parsed into a typed WordItemWrapper, and only
     * an int code of exactly 200 returns it.
     */
    public void queryWordItems(String userId, HttpModuleHandleListener handleListener) {
        Map<String, String> params = new HashMap<>();
        params.put("op", "query");
        params.put("userId", userId);
        request("https://server.example/appserver/api.s?h=WordItemHandler", params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    WordItemWrapper wrapper = new Gson().fromJson(s, WordItemWrapper.class);
                    if (wrapper != null && wrapper.getCode() == 200) {
                        return wrapper;
                    }
                } catch (Exception e) {
                }
                return null;
            }
        });
    }
}
