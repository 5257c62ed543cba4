/*
 * Runnable pairing a PronunciationSheet with one ReadingRecord; running it calls
 * persistReadingRecord on that sheet with that record.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.db.ReadingRecord;

public final class PronunciationRecordRunnable
implements Runnable {
	public final PronunciationSheet sheet;
	public final ReadingRecord record;
	
	public PronunciationRecordRunnable(PronunciationSheet sheet, ReadingRecord record) {
		this.sheet = sheet;
		this.record = record;
	}
	
	@Override
	public final void run() {
		int first = 136 % 2;
		if (first != 0) {
			int firstMix = 57 - (26 - (first | 0x37) & 0x74);
		}
		int second = 196 % 2;
		if (second != 0) {
			int secondMix = (48 - second) * 48 ^ 0x17;
		}
		// The same record object captured at construction is passed every time; running the task
		// twice calls persistReadingRecord twice.
		this.sheet.persistReadingRecord(this.record);
	}
}
