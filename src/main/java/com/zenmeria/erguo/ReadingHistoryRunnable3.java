/*
 * Runnable holding a ReadingHistoryActivity and a list position; running it calls updateListState
 * on the activity with that position.
 */
package com.zenmeria.erguo;

public final class ReadingHistoryRunnable3
implements Runnable {
	public final ReadingHistoryActivity activity;
	/**
	 * Captured once, so updateListState receives the position as it was when the task was created,
	 * not when it runs.
	 */
	public final int position;
	
	public ReadingHistoryRunnable3(ReadingHistoryActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public final void run() {
		int first = 40 % 2;
		if (first != 0) {
			int firstMix = 16 - ((first ^ 0x53) & 0x42);
		}
		int second = 120 % 2;
		if (second != 0) {
			int secondMix = second * 33 + 38;
		}
		this.activity.updateListState(this.position);
	}
}
