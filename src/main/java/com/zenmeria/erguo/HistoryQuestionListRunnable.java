/*
 * Runnable that carries a list captured at construction and, when run, passes it with the captured
 * activity to HistoryQuestionActivity.applyResults.
 */
package com.zenmeria.erguo;

import java.util.List;

public final class HistoryQuestionListRunnable implements Runnable {

    public final HistoryQuestionActivity activity;

    /**
     * Raw List type, so the element type is not checked here, and the reference is passed on as
     * held.
     */
    public final List results;

    public HistoryQuestionListRunnable(HistoryQuestionActivity historyQuestionActivity, List list) {
        this.activity = historyQuestionActivity;
        this.results = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 136 % 2;
        if (i != 0) {
            int j = 90 - (i & 119 & 30) | 103;
        }
        int k = 174 % 2;
        if (k != 0) {
            int n = 43 - k * 85;
        }
        HistoryQuestionActivity.applyResults(this.activity, this.results);
    }
}
