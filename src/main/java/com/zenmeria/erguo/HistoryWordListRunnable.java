/*
 * Bundles a HistoryWordActivity and a word List captured at construction, so running it later
 * hands both to HistoryWordActivity.showWords in one call.
 */
package com.zenmeria.erguo;

import java.util.List;

public final class HistoryWordListRunnable implements Runnable {
    public final HistoryWordActivity activity;
    public final List words;

    public HistoryWordListRunnable(HistoryWordActivity historyWordActivity, List list) {
        this.activity = historyWordActivity;
        this.words = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HistoryWordActivity.showWords(this.activity, this.words);
    }
}
