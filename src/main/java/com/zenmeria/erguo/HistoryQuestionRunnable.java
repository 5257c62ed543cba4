/*
 * Runnable that, when run, calls HistoryQuestionActivity.loadHistory on the activity captured at
 * construction, and it holds no other state.
 */
package com.zenmeria.erguo;

public final class HistoryQuestionRunnable implements Runnable {

    public final HistoryQuestionActivity activity;

    public HistoryQuestionRunnable(HistoryQuestionActivity historyQuestionActivity) {
        this.activity = historyQuestionActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 152 % 2;
        if (i != 0) {
            int j = (i ^ 1) * 118;
        }
        int k = 190 % 2;
        if (k != 0) {
            k += 65;
            int n = (k + 101 | 103) ^ 23;
        }
        // The static method receives the activity as an argument instead of being called on it.
        HistoryQuestionActivity.loadHistory(this.activity);
    }
}
