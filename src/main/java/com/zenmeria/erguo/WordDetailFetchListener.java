/*
 * Handles the reply to the first batch request for word extension data. Every returned record is
 * stored through WordExtDataMan, and WordStudyNewActivity is told to refresh. When the reply also
 * names words that still lack data, a copy of that list goes into a WordStudyNewListRunnable
 * posted on the activity's main handler. After 8 seconds that runnable calls back into
 * startRetryRound, which asks the activity for those words as round 1. Failures are only logged.
 */
package com.zenmeria.erguo;

import android.os.Handler;
import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.db.WordExtDataMan;

import java.util.ArrayList;
import java.util.List;

/** 保存全量扩展数据后，若有缺词则 8 秒后再重拉一轮。 */
class WordDetailFetchListener implements HttpModuleHandleListener {
    /**
     * The activity supplies the refresh callback, the mainHandler used for the delay and
     * fetchMissingDetails for the retry.
     */
    public final WordStudyNewActivity activity;

    public WordDetailFetchListener(WordStudyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object tag, Object result) {
        // Results that are not an Object[] are ignored. arr[0] holds the saved batch, and arr[1],
        // if present, the words still lacking data.
        if (result instanceof Object[]) {
            Object[] arr = (Object[]) result;
            List allSaved = (List) arr[0];
            Log.d("WordStudyNew",
                "ext batch saved=" + WordExtDataMan.getInstance(this.activity).saveAll(allSaved));
            // Called with null after saving, whether or not any words are still lacking.
            this.activity.onWordDetailLoaded(null);
            List lack = null;
            if (arr.length > 1 && (arr[1] instanceof List)) {
                lack = (List) arr[1];
            }
            if (lack != null && !lack.isEmpty()) {
                // The list is copied now because the retry reads it only after the 8-second delay.
                final List<String> lackCopy = new ArrayList<String>(lack);
                Log.d("WordStudyNew", "ext batch lack=" + lackCopy.size() + "，8s 后重拉");
                Handler main = this.activity.mainHandler;
                // The 8000 ms delay is the 8-second wait before WordStudyNewListRunnable hands the
                // listener and the copy to startRetryRound.
                main.postDelayed(new WordStudyNewListRunnable(this, lackCopy), 8000L);
            }
        }
    }

    /**
     * Always requests round 1 for the lacking words.
     */
    public static void startRetryRound(WordDetailFetchListener listener, List lackCopy) {
        listener.activity.fetchMissingDetails(lackCopy, 1);
    }

    @Override
    public void onEvent(Object tag, String msg) {
        // A failed batch is only logged, so no retry round is scheduled from this path.
        Log.w("WordStudyNew", "ext batch fail: " + msg);
    }
}
