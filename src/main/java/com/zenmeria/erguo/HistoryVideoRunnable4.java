/*
 * Wraps a call to the static HistoryVideoActivity.runTask for one captured activity, so it can be
 * handed to anything that takes a Runnable.
 */
package com.zenmeria.erguo;

public final class HistoryVideoRunnable4 implements Runnable {
    public final HistoryVideoActivity activity;

    public HistoryVideoRunnable4(HistoryVideoActivity historyVideoActivity) {
        this.activity = historyVideoActivity;
    }

    @Override
    public final void run() {
        HistoryVideoActivity.runTask(this.activity);
    }
}
