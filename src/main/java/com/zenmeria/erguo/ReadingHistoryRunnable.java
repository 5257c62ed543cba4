/*
 * Runnable that calls loadSummary on the activity it was built with, each time it runs.
 */
package com.zenmeria.erguo;

public final class ReadingHistoryRunnable implements Runnable {
    public final ReadingHistoryActivity activity;

    public ReadingHistoryRunnable(ReadingHistoryActivity readingHistoryActivity) {
        this.activity = readingHistoryActivity;
    }

    @Override
    public final void run() {
        this.activity.loadSummary();
    }
}
