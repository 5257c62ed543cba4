/*
 * Holds a word's extended study data (example sentences, synonyms, antonyms, phrases, derived
 * words and a root breakdown) and converts it to and from one JSON string per field. create parses
 * each string with parsePairs, parseStringList or a JSONObject for the root. The get*Json methods
 * reverse this through pairsToJson and listToJson with the same key names, so the keys must stay
 * matched in both directions for stored data to read back. Malformed or too-short input gives
 * empty lists or empty root fields instead of an exception.
 */
package com.zenmeria.erguo.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单词扩展信息
 */
public class WordExtItem implements Serializable {

    public String word;                      // 单词

    /**
     * Each array holds the first key's value at index 0 and the second key's value at index 1, as
     * filled by parsePairs; phrases and derives use the same layout.
     */
    public List<String[]> examples = new ArrayList<>();   // [[en, cn], ...]
    public List<String> synonyms = new ArrayList<>();     // ["term", ...]
    public List<String> antonyms = new ArrayList<>();     // ["term", ...]
    public List<String[]> phrases = new ArrayList<>();    // [[text, cn], ...]
    public List<String[]> derives = new ArrayList<>();    // [[word, cn], ...]

    // root 字段：解析后的 JSON 对象
    public String rootPrefix = "";
    public String rootPrefixCn = "";
    public String rootText = "";
    public String rootCn = "";
    public String rootFormula = "";

    /**
     * 从各 JSON 字段创建 WordExtItem
     */
    public static WordExtItem create(String word, String examplesJson, String synonymsJson,
            String antonymsJson, String phrasesJson, String derivesJson, String rootJson) {
        WordExtItem item = new WordExtItem();
        item.word = word;
        item.examples = parsePairs(examplesJson, "en", "cn");
        item.synonyms = parseStringList(synonymsJson);
        item.antonyms = parseStringList(antonymsJson);
        item.phrases = parsePairs(phrasesJson, "text", "cn");
        item.derives = parsePairs(derivesJson, "word", "cn");
        // A null or one-character string cannot be a JSON object and is skipped. A parse failure
        // leaves all five root fields at their "" defaults, and a successful parse fills any
        // missing key with "".
        if (rootJson != null && rootJson.length() > 1) {
            try {
                JSONObject obj = new JSONObject(rootJson);
                item.rootPrefix = obj.optString("prefix", "");
                item.rootPrefixCn = obj.optString("prefixCn", "");
                item.rootText = obj.optString("root", "");
                item.rootCn = obj.optString("rootCn", "");
                item.rootFormula = obj.optString("formula", "");
            } catch (Exception e) {
                // ignore
            }
        }
        return item;
    }

    /**
     * 解析 [{key1: ..., key2: ...}, ...] 格式的 JSON
     */
    public static List<String[]> parsePairs(String json, String key1, String key2) {
        List<String[]> result = new ArrayList<>();
        // Inputs such as "" or "[" return an empty list at once; "[]" passes the check and also
        // yields an empty list.
        if (json == null || json.length() < 2) {
            return result;
        }
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                // Elements that are not objects are skipped, so [{"en":"hi","cn":"x"}, 5] gives
                // one pair, ["hi","x"].
                JSONObject obj = arr.optJSONObject(i);
                if (obj != null) {
                    result.add(new String[]{obj.optString(key1, ""), obj.optString(key2, "")});
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * 解析 [str1, str2, ...] 格式的 JSON
     */
    public static List<String> parseStringList(String json) {
        List<String> result = new ArrayList<>();
        if (json == null || json.length() < 2) {
            return result;
        }
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                // Blank entries are dropped after trimming, so [" a ", ""] gives ["a"]; listToJson
                // does not trim, so a round trip can change the list.
                String s = arr.optString(i, "").trim();
                if (!s.isEmpty()) {
                    result.add(s);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * pairs 转 JSON 字符串
     */
    public static String pairsToJson(List<String[]> pairs, String key1, String key2) {
        JSONArray arr = new JSONArray();
        if (pairs != null) {
            try {
                // A pair with fewer than two elements is padded, so {"only"} becomes {key1:"only",
                // key2:""}.
                for (String[] pair : pairs) {
                    JSONObject obj = new JSONObject();
                    obj.put(key1, pair.length > 0 ? nullToEmpty(pair[0]) : "");
                    obj.put(key2, pair.length > 1 ? nullToEmpty(pair[1]) : "");
                    arr.put(obj);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return arr.toString();
    }

    /**
     * list 转 JSON 字符串
     */
    public static String listToJson(List<String> list) {
        JSONArray arr = new JSONArray();
        if (list != null) {
            for (String s : list) {
                arr.put(nullToEmpty(s));
            }
        }
        return arr.toString();
    }

    /**
     * 获取 examples 的 JSON 字符串
     */
    public String getExamplesJson() {
        return pairsToJson(examples, "en", "cn");
    }

    public String getSynonymsJson() {
        return listToJson(synonyms);
    }

    public String getAntonymsJson() {
        return listToJson(antonyms);
    }

    public String getPhrasesJson() {
        return pairsToJson(phrases, "text", "cn");
    }

    public String getDerivesJson() {
        return pairsToJson(derives, "word", "cn");
    }

    /**
     * 获取 root 的 JSON 字符串
     */
    public String getRootJson() {
        // Returns "" rather than "{}" when there is no root; create treats a string this short as
        // absent, so the empty root round-trips.
        if (!hasRoot()) {
            return "";
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("prefix", nullToEmpty(rootPrefix));
            obj.put("prefixCn", nullToEmpty(rootPrefixCn));
            obj.put("root", nullToEmpty(rootText));
            obj.put("rootCn", nullToEmpty(rootCn));
            obj.put("formula", nullToEmpty(rootFormula));
            return obj.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A root counts as present only if the root text or the formula is non-empty; a prefix alone
     * does not count, and getRootJson then drops it.
     */
    public boolean hasRoot() {
        return (rootText != null && !rootText.isEmpty()) || (rootFormula != null && !rootFormula.isEmpty());
    }

    /**
     * A word with no examples is invalid even if it has other data.
     */
    public boolean isValid() {
        return word != null && !word.isEmpty() && examples != null && !examples.isEmpty();
    }
}
