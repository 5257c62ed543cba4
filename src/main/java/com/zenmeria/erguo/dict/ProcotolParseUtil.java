/*
 * Converts a server DownloadResponse into JSON and reads word data from it, either as a WordQuery
 * with meanings and phonetics or as a flat map of strings. Both parse methods go through toJson.
 */
package com.zenmeria.erguo.dict;

import android.text.TextUtils;

import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.http.HttpResponses;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcotolParseUtil {
    public static JSONObject toJson(DownloadResponse ds){
        return HttpResponses.toJson(ds);
    }//End method

    /**
     * Returns null if anything throws, including when toJson gives null. Meanings from the "basic"
     * array are joined with ";\n", and a placeholder is used when the array is absent.
     */
    public static WordQuery parseWordQuery(DownloadResponse ds, String word){
        try{
            JSONObject json = toJson(ds);
            WordQuery wq = new WordQuery();
            String obj;
            if (!json.isNull("basic")) {
                JSONArray basicArr = json.getJSONArray("basic");
                StringBuilder means = new StringBuilder("");
                for (int i = 0; i < basicArr.length(); i++) {
                    means.append(basicArr.getString(i));
                    means.append(";\n");
                }
                wq.setMean(means.toString());
            } else {
                wq.setMean("暂无");
            }
            wq.setWord(word);

            // Phonetics are read only when "lname" is present.
            if(!json.isNull("lname")){
                obj = "";
                if(!json.isNull("sm")){
                    obj = String.valueOf(json.get("sm"));
                    if(!TextUtils.isEmpty(obj)){
                        obj = "美[" + obj + "]";
                        wq.setUsSpell(obj);
                    }
                }

                //设置美式音标
                if(!json.isNull("ussm")){
                    // A non-empty "ussm" overrides the "sm" value; when it is empty, obj keeps its
                    // earlier value, so setUsSpell still receives "美[sm]" or "".
                    String ussm = String.valueOf(json.get("ussm"));
                    if(!TextUtils.isEmpty(ussm)) {
                        obj = "美[" + ussm + "]";
                    }//End if
                    wq.setUsSpell(obj);
                }

                if(!json.isNull("uksm")){
                    obj = "英[" + json.get("uksm") +"]";
                    wq.setSpellUK(obj);
                }

            }//End if

            return wq;
        } catch(Exception e){

        }

        return null;
    }//End method

    /**
     * Each top-level value becomes its String.valueOf text, so nested objects appear as JSON text;
     * a null JSON object gives an empty map, and a JSONException ends the loop with the keys read
     * so far.
     */
    public static Map<String, String> toMap(DownloadResponse ds) {
        JSONObject json = ProcotolParseUtil.toJson(ds);

        Map<String, String> result = new HashMap<String, String>();
        if (json != null) {
            try {
                Iterator<String> keys = json.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, String.valueOf(json.get(key)));
                }
            } catch (JSONException e) {
            }
        }

        return result;
    }
}
