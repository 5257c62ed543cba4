/*
 * Asks a remote batch handler for the current level of several words in one request and returns
 * the parsed level data. queryWordLevels joins the cleaned words into a single comma-separated
 * form field. It passes a converter that returns the wrapper's data list on an accepted code and
 * null otherwise.
 */
package com.zenmeria.erguo;

import com.google.gson.Gson;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.zenmeria.erguo.expose.WordLevelBatchWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//单词当前等级映射
public class WordLevelDataMan extends SuperDataMan {
    public static WordLevelDataMan INSTANCE;

    private WordLevelDataMan() {
    }

    public static WordLevelDataMan getInstance() {
        synchronized (WordLevelDataMan.class) {
            if (INSTANCE == null) {
                INSTANCE = new WordLevelDataMan();
            }
            return INSTANCE;
        }
    }

    /**
     * Null and blank entries are dropped and the rest are trimmed before joining; for example, ["
     * apple ", "", null, "Run"] becomes "apple,Run". A null or empty list still sends the request
     * with an empty "words" value.
     */
    public void queryWordLevels(List<String> words, HttpModuleHandleListener handleListener) {
        StringBuilder wordsBuilder = new StringBuilder();
        if (words != null) {
            for (String word : words) {
                if (word != null && word.trim().length() != 0) {
                    if (wordsBuilder.length() > 0) {
                        wordsBuilder.append(",");
                    }
                    wordsBuilder.append(word.trim());
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("words", wordsBuilder.toString());
        request("https://server.example/appserver/api.s?h=WordLevelBatchHandler", params, handleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    WordLevelBatchWrapper wrapper = new Gson().fromJson(s, WordLevelBatchWrapper.class);
                    // Codes 200 and 0 both count as success, and the converter returns only the
                    // data list instead of the wrapper.
                    if (wrapper != null && (wrapper.getCode() == 200 || wrapper.getCode() == 0)) {
                        return wrapper.getDatas();
                    }
                } catch (Exception e) {
                }
                return null;
            }
        });
    }
}
