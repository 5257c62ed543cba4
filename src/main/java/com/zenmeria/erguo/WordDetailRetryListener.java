/*
 * Handles the reply to a retry request for missing word extension data. Like the first batch, it
 * saves the records through WordExtDataMan and refreshes the activity. It schedules another round
 * only while its own round is below 2. The next round is a WordStudyNewBatchRunnable posted on the
 * activity's main handler with a copy of the lacking words. After 8 seconds that runnable calls
 * nextRetryRound, which requests round + 1 through fetchMissingDetails. Failures are only logged.
 */
package com.zenmeria.erguo;

import android.os.Handler;
import android.util.Log;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.zenmeria.erguo.db.WordExtDataMan;

import java.util.ArrayList;
import java.util.List;

/** resultRound 为当前重试轮次；小于 2 时若仍有缺词，8 秒后再拉下一轮。 */
class WordDetailRetryListener implements HttpModuleHandleListener {
    public final WordStudyNewActivity activity;
    /**
     * This is the round this listener's reply belongs to. It is compared against 2 to decide
     * whether the chain ends.
     */
    public final int resultRound;

    public WordDetailRetryListener(WordStudyNewActivity activity, int resultRound) {
        this.activity = activity;
        this.resultRound = resultRound;
    }

    @Override
    public void onResult(Object tag, Object result) {
        if (result instanceof Object[]) {
            Object[] arr = (Object[]) result;
            List allSaved = (List) arr[0];
            // The saved count is used only in the log line below.
            int save = WordExtDataMan.getInstance(this.activity).saveAll(allSaved);
            Log.d("WordStudyNew", "ext retry round=" + this.resultRound + " saved=" + save);
            this.activity.onWordDetailLoaded(null);
            int round = this.resultRound;
            // This check comes after saving and refreshing, so round 2 still stores its data but
            // schedules no further round.
            if (round >= 2) {
                return;
            }
            List lack = null;
            if (arr.length > 1 && (arr[1] instanceof List)) {
                lack = (List) arr[1];
            }
            if (lack != null && !lack.isEmpty()) {
                // The list is copied now because the next round reads it only after the 8-second
                // delay.
                final List<String> lackCopy = new ArrayList<String>(lack);
                Handler main = this.activity.mainHandler;
                // Captured for the delayed task. The next request uses round + 1, so round 1 leads
                // to round 2 and then stops.
                final int currentRound = round;
                // After the delay, WordStudyNewBatchRunnable passes the listener, the copied list
                // and the round to nextRetryRound.
                main.postDelayed(new WordStudyNewBatchRunnable(this, lackCopy, currentRound), 8000L);
            }
        }
    }

    public static void nextRetryRound(WordDetailRetryListener listener, List lackCopy, int round) {
        // For example, the reply to round 1 triggers fetchMissingDetails(lack, 2), and the
        // listener for round 2 then returns at the round check.
        listener.activity.fetchMissingDetails(lackCopy, round + 1);
    }

    @Override
    public void onEvent(Object tag, String msg) {
        // A failed retry is only logged and ends the chain at this round.
        Log.w("WordStudyNew", "ext retry fail: " + msg);
    }
}
