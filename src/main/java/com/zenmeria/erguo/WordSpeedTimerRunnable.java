/*
 * Deferred task that, when run, passes the start time, round, score and count captured at creation
 * to WordSpeedActivity.loadGroupData.
 */
package com.zenmeria.erguo;

/** 运行时任务 */
public final class WordSpeedTimerRunnable implements Runnable {
	public final int score;
	public final int round;
	public final int count;
	public final long startTime;
	public final WordSpeedActivity activity;
	/**
	 * Constructor order matches the later call: startTime, round, score, count, even though the
	 * fields are declared in another order.
	 */
	public WordSpeedTimerRunnable(WordSpeedActivity activity, long startTime, int round, int score, int count) {
		this.activity = activity;
		this.startTime = startTime;
		this.round = round;
		this.score = score;
		this.count = count;
	}
	@Override
	public final void run() {
		WordSpeedActivity.loadGroupData(activity, startTime, round, score, count);
	}
}
