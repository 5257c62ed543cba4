/*
 * Runnable that captures a ReadingHistoryActivity, one ReadingRecord and its position, and when
 * run calls deleteRecordFromDb on the activity with that record and position.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.db.ReadingRecord;

public final class ReadingHistoryDeleteRunnable
implements Runnable {
	public final ReadingHistoryActivity activity;
	public final ReadingRecord record;
	/**
	 * Fixed at construction, so if the list shifts before the task runs, the value passed is still
	 * the original one.
	 */
	public final int position;
	
	public ReadingHistoryDeleteRunnable(ReadingHistoryActivity activity, ReadingRecord record, int position) {
		this.activity = activity;
		this.record = record;
		this.position = position;
	}
	
	@Override
	public final void run() {
		int first = 64 % 2;
		if (first != 0) {
			int firstMix = (37 - first) * 7;
		}
		int second = 232 % 2;
		if (second != 0) {
			second += 40;
			int secondMix = 88 - second;
		}
		this.activity.deleteRecordFromDb(this.record, this.position);
	}
}
