/*
 * Looks up a word and shows it in a ReadWordSheet, trying the local dictionary first and falling
 * back to an online lookup through SpeakDataMan. queryWord is the main path, and lookupWord calls
 * it with empty source strings. Both local hits and online results end in showWordSheet, which
 * shows the sheet on the activity's fragment manager under the tag "read_word". Most failures are
 * swallowed; only the online path reports to the user, through a toast.
 */
package com.zenmeria.erguo;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.dict.DictLookUp;
import com.zenmeria.erguo.dict.SpeakDataMan;
import com.zenmeria.erguo.dict.WordQuery;

import java.util.Map;

/**
 * 词典 sheet 辅助方法。
 */
public class DictSheetHelper {

    public static void presentWordSheet(FragmentActivity activity, WordQuery wordQuery, String sourceMaterial, String sourceVideoId) {
        showWordSheet(activity, wordQuery, sourceMaterial, sourceVideoId);
    }

    public static void lookupWord(FragmentActivity activity, String word) {
        queryWord(activity, word, "", "");
    }

    public static void queryWord(FragmentActivity activity, String word, String sourceMaterial, String sourceVideoId) {
        // A null activity or a null or empty word returns silently, with no toast.
        if (activity == null || TextUtils.isEmpty(word)) {
            return;
        }
        // 先查本地词典，命中直接展示
        try {
            // An exception here is swallowed and treated like a miss, so the online lookup still
            // runs.
            WordQuery local = new DictLookUp().buildWordQuery(word);
            if (local != null) {
                showWordSheet(activity, local, sourceMaterial, sourceVideoId);
                return;
            }
        } catch (Exception ignored) {
        }
        // 本地未命中时走在线查词
        try {
            // The callback arrives later, after queryWord has returned, and captures activity and
            // both source strings.
            SpeakDataMan.getInstance().searchYoudao(word, new HttpModuleHandleListener() {
                @Override
                public void onEvent(Object tag, String what) {
                    // Every event, whatever its tag or text, is shown as a word not found.
                    Toast.makeText(activity, "没查到这个词", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResult(Object tag, Object result) {
                    try {
                        // A result that is not a map, or whose "wordResult" is not a WordQuery,
                        // throws and is swallowed; that case and a null entry both end with
                        // neither a sheet nor a toast.
                        Map<String, Object> map = (Map<String, Object>) result;
                        WordQuery wq = (WordQuery) map.get("wordResult");
                        if (wq != null) {
                            presentWordSheet(activity, wq, sourceMaterial, sourceVideoId);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the search land here; later failures arrive
            // through the callback.
            Toast.makeText(activity, "查词失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void showWordSheet(FragmentActivity activity, WordQuery wordQuery, String sourceMaterial, String sourceVideoId) {
        try {
            ReadWordSheet sheet = ReadWordSheet.newInstance(
                    wordQuery,
                    sourceMaterial,
                    sourceVideoId
            );
            // Any exception while building or showing the sheet is swallowed, so the call then
            // simply shows nothing.
            sheet.show(activity.getSupportFragmentManager(), "read_word");
        } catch (Exception ignored) {
        }
    }
}
