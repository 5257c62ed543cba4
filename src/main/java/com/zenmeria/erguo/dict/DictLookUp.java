/*
 * Looks words up in the local dictionary through LocalDictParser and turns the raw results into
 * WordQuery and WordBook objects. buildWordQuery relies on lookUpEntity to pick one entry, while
 * buildWordBooks lists every raw result from lookUpRaw with its meaning cut out by extractInterp.
 */
package com.zenmeria.erguo.dict;

import android.text.TextUtils;

import com.youdao.dict.common.model.YDLocalDictEntity;
import com.youdao.dict.queryserver.local.LocalDictParser;
import com.youdao.dict.queryserver.local.SYDDictResult;

import java.util.ArrayList;
import java.util.List;

public class DictLookUp {
    /**
     * Returns null when no entry or no translations are found. Each translation is followed by
     * ";\n", so ["n. cat", "v. watch"] becomes "n. cat;\nv. watch;\n"; each phonetic is set only
     * when it is non-empty.
     */
    public static WordQuery buildWordQuery(String s) {
        YDLocalDictEntity lookUpResult = DictLookUp.lookUpEntity(s);
        if (lookUpResult == null || lookUpResult.translations == null) {
            return null;
        }

        WordQuery wq = new WordQuery();
        List<String> interp = lookUpResult.translations;
        StringBuilder interpSb = new StringBuilder("");
        for (int i = 0; i < interp.size(); i++) {
            interpSb.append(interp.get(i));
            interpSb.append(";\n");
        }

        String us = lookUpResult.phoneticUS;
        String uk = lookUpResult.phoneticUK;
        if(!TextUtils.isEmpty(uk)){
            wq.setSpellUK("英/" + uk + "/");
        }

        if(!TextUtils.isEmpty(us)){
            wq.setUsSpell("美/" + us + "/");
        }

        wq.setWord(s);
        wq.setMean(interpSb.toString());

        return wq;
    }//End method

    public static String extractInterp(String interp) {
        String ret = "";
        try {
            String tag1 = "\\n";
            String tag2 = "$#@";
            int st = interp.indexOf(tag1);
            int en = interp.indexOf(tag2);

            if (st >= 0 && en >= 0) {
                ret = interp.substring(st + 2, en);
            }
        } catch (Exception e) {
            ret = "";
        }

        return ret;
    }//End method

    /**
     * Null or empty input gives an empty list; otherwise there is one WordBook per raw result, in
     * the order returned.
     */
    public static List<WordBook> buildWordBooks(String s) {
        List<WordBook> results = new ArrayList<WordBook>();
        if (TextUtils.isEmpty(s)) {
            return new ArrayList<WordBook>();
        }

        List<SYDDictResult> lookUpResults = lookUpRaw(s);
        for (SYDDictResult lookUpResult : lookUpResults) {
            String word = lookUpResult.getStrWord();
            String mean = lookUpResult.getStrInterp();
            WordBook wb = new WordBook();
            wb.setWord(word);
            wb.setMeans(extractInterp(mean));
            results.add(wb);
        }//End loop

        return results;
    }//End method

    /**
     * Never returns null, so callers can iterate the result directly.
     */
    public static List<SYDDictResult> lookUpRaw(String s) {
       if (TextUtils.isEmpty(s)) {
            return new ArrayList<SYDDictResult>();
       }

       ArrayList<SYDDictResult> lookUpResults = LocalDictParser.lookUpDict(s, 20);
       if (lookUpResults == null) {
           return new ArrayList<SYDDictResult>();
       }

       return lookUpResults;
    }//End method

    /**
     * An exact match returns at once; otherwise the last case-insensitive match wins. Example: for
     * "Apple" with results "apple" then "APPLE", the "APPLE" entry is returned.
     */
    public static YDLocalDictEntity lookUpEntity(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        YDLocalDictEntity result = null;
        ArrayList<SYDDictResult> lookUpResults = LocalDictParser.lookUpDict(s, 20);
        if (lookUpResults == null) {
            return null;
        }

        for (SYDDictResult lookUpResult : lookUpResults) {
            if (s.equals(lookUpResult.getStrWord())) {
                return YDLocalDictEntity.parseFromRaw(lookUpResult);
            } else if (s.toLowerCase().equals(lookUpResult.getStrWord().toLowerCase())) {
                result = YDLocalDictEntity.parseFromRaw(lookUpResult);
            }//End if
        }//End loop

        return result;
    }//End method
}
