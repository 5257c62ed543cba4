/*
 * Lets updateOptionLayout be posted or scheduled as a task; the call takes no arguments and runs
 * on whichever thread executes run.
 */
package com.zenmeria.erguo;

/**
 * Holds one WordStudyNewActivity. Running it calls updateOptionLayout with that activity.
 */
public final class WordStudyNewRunnable4
implements Runnable {
	/**
	 * Set once in the constructor, so every run updates the activity the task was built with.
	 */
	public final WordStudyNewActivity activity;
	
	public WordStudyNewRunnable4(WordStudyNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		int first = 186 % 2;
		if (first != 0) {
			int firstMix = first ^ 0x31 ^ 0x6f ^ 0x69;
		}
		int second = 156 % 2;
		if (second != 0) {
			second += 72;
			int secondMix = second ^ 3;
		}
		this.activity.updateOptionLayout();
	}
}
