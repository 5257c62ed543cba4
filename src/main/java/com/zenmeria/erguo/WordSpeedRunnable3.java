/*
 * Deferred task that calls WordSpeedActivity.showLoadError with the activity and the position
 * captured when the task was created.
 */
package com.zenmeria.erguo;

/** 运行时任务 */
public final class WordSpeedRunnable3 implements Runnable {
	public final int position;
	public final WordSpeedActivity activity;
	public WordSpeedRunnable3(WordSpeedActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	@Override
	public final void run() {
		WordSpeedActivity.showLoadError(activity, position);
	}
}
