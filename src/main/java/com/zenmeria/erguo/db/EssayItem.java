/*
 * Holds one essay, with its paragraphs stored as English and Chinese string pairs, and converts
 * those paragraphs to and from a JSON array of en/cn objects kept in a single text column.
 */
package com.zenmeria.erguo.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EssayItem implements Serializable {
    public long id;
    public String title;
    public List<String[]> paragraphs = new ArrayList<>(); // [[englishText, chineseText], ...]
    public String words;
    public long createTime;

    /** 从本地数据库 JSON 字段解析段落列表 */
    public static List<String[]> parseParagraphs(String json) {
        List<String[]> list = new ArrayList<>();
        // Text shorter than 2 characters cannot hold a JSON array, so parsing is skipped and the
        // list is empty.
        if (json == null || json.length() < 2) return list;
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                // Entries that are not objects are skipped, and missing keys become "".
                if (obj == null) continue;
                list.add(new String[]{obj.optString("en", ""), obj.optString("cn", "")});
            }
        } catch (Exception e) {
            // 格式错误时忽略，返回已解析的部分
        }
        return list;
    }

    /** 将段落列表序列化为 JSON 字符串 */
    public String toJson() {
        JSONArray arr = new JSONArray();
        try {
            for (String[] p : paragraphs) {
                JSONObject obj = new JSONObject();
                // Short arrays are padded and extra elements dropped, so {"Hi"} becomes
                // {"en":"Hi","cn":""}. A null string removes the key, which parseParagraphs reads
                // back as "".
                obj.put("en", p.length > 0 ? p[0] : "");
                obj.put("cn", p.length > 1 ? p[1] : "");
                arr.put(obj);
            }
        } catch (Exception e) {
        }
        return arr.toString();
    }
}
