/*
 * Wraps a call to the static HistoryWordActivity.runTask for one captured activity, so it can be
 * handed to anything that takes a Runnable.
 */
package com.zenmeria.erguo;

public final class HistoryWordRunnable implements Runnable {
    public final HistoryWordActivity activity;

    public HistoryWordRunnable(HistoryWordActivity historyWordActivity) {
        this.activity = historyWordActivity;
    }

    @Override
    public final void run() {
        HistoryWordActivity.runTask(this.activity);
    }
}
