package com.zenmeria.erguo;

import com.zenmeria.erguo.db.ReadingRecord;

/**
 * Adapter delete callback that hands the record and its index, together with the activity captured
 * here, to ReadingHistoryActivity.deleteRecordAsync.
 */
public final class ReadingHistoryDeleteListener implements ReadingHistoryAdapter.OnDeleteListener {
    public final ReadingHistoryActivity activity;

    public ReadingHistoryDeleteListener(ReadingHistoryActivity readingHistoryActivity) {
        this.activity = readingHistoryActivity;
    }

    @Override // ReadingHistoryAdapter.OnDeleteListener
    public final void onDelete(ReadingRecord rec, int index) {
        int i1 = 126 % 2;
        if (i1 != 0) {
            int i2 = (18 - i1) * 21 | 0x31;
        }
        int i2 = 150 % 2;
        if (i2 != 0) {
            int i3 = i2 * 88 ^ 0x34 ^ 0x53;
        }
        this.activity.deleteRecordAsync(rec, index);
    }
}
