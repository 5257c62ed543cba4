/*
 * Deferred task that, when run, calls HistoryVideoActivity.loadHistory for the activity captured
 * when it was created.
 */
package com.zenmeria.erguo;

/** 运行时任务 */
public final class HistoryVideoRunnable2 implements Runnable {
	public final HistoryVideoActivity activity;
	public HistoryVideoRunnable2(HistoryVideoActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		HistoryVideoActivity.loadHistory(activity);
	}
}
