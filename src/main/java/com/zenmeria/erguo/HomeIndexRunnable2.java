/*
 * Runnable holding one HomeIndexActivity; running it calls the static refreshFeedbackDialog with
 * that activity.
 */
package com.zenmeria.erguo;

public final class HomeIndexRunnable2
implements Runnable {
	public final HomeIndexActivity activity;
	
	public HomeIndexRunnable2(HomeIndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		int first = 244 % 2;
		if (first != 0) {
			int firstMix = ((first | 0x38) ^ 0x36) & 0x31 & 0x60;
		}
		int second = 178 % 2;
		if (second != 0) {
			int secondMix = second ^ 0x50 ^ 0x67;
		}
		// refreshFeedbackDialog runs on whichever thread executes this task.
		HomeIndexActivity.refreshFeedbackDialog(this.activity);
	}
}
