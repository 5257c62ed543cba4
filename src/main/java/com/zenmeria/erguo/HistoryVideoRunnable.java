/*
 * Defers HistoryVideoActivity.showHistory so it can run later, using the activity and item list
 * captured when the runnable was built.
 */
package com.zenmeria.erguo;

import java.util.List;

public final class HistoryVideoRunnable implements Runnable {
    public final HistoryVideoActivity activity;
    /**
     * Raw List: element types are not checked here, so the caller must supply whatever showHistory
     * expects.
     */
    public final List items;

    public HistoryVideoRunnable(HistoryVideoActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HistoryVideoActivity.showHistory(this.activity, this.items);
    }
}
