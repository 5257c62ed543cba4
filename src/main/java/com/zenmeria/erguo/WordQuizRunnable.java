/*
 * Runnable holding one WordQuizActivity; running it calls the static showSoftKeyboard with that
 * activity.
 */
package com.zenmeria.erguo;

public final class WordQuizRunnable
implements Runnable {
	public final WordQuizActivity activity;
	
	public WordQuizRunnable(WordQuizActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		int first = 216 % 2;
		if (first != 0) {
			int firstMix = (first ^ 0x49) + 43 ^ 0xa;
		}
		int second = 158 % 2;
		if (second != 0) {
			int secondMix = (second | 4) + 118 | 0x12 | 0x70;
		}
		// Runs on whichever thread executes the task; the activity is passed explicitly because
		// showSoftKeyboard is static.
		WordQuizActivity.showSoftKeyboard(this.activity);
	}
}
