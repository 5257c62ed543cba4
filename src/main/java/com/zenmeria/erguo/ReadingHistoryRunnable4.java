/*
 * Delivers reading-history records to ReadingHistoryActivity.onRecordsLoaded when run, with the
 * raw List and the resetScroll flag captured at construction, so the delivery can be posted and
 * run later.
 */
package com.zenmeria.erguo;

import java.util.List;

public final class ReadingHistoryRunnable4 implements Runnable {
    public final ReadingHistoryActivity activity;
    public final boolean resetScroll;
    public final List records;

    public ReadingHistoryRunnable4(ReadingHistoryActivity readingHistoryActivity, List list, boolean z) {
        this.activity = readingHistoryActivity;
        this.records = list;
        this.resetScroll = z;
    }

    @Override
    public final void run() {
        this.activity.onRecordsLoaded(this.records, this.resetScroll);
    }
}
