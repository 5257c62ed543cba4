/*
 * Runnable holding a ReadingProfileActivity and a FlexboxLayout; running it calls refreshTagLayout
 * on that activity with the layout.
 */
package com.zenmeria.erguo;

import com.google.android.flexbox.FlexboxLayout;

public final class ReadingProfileTagRunnable
implements Runnable {
	public final ReadingProfileActivity activity;
	/**
	 * Passed to refreshTagLayout as an argument, so the task always acts on exactly the layout it
	 * was built with.
	 */
	public final FlexboxLayout tagLayout;
	
	public ReadingProfileTagRunnable(ReadingProfileActivity activity, FlexboxLayout tagLayout) {
		this.activity = activity;
		this.tagLayout = tagLayout;
	}
	
	@Override
	public final void run() {
		int first = 54 % 2;
		if (first != 0) {
			first += 17;
			int firstMix = first * 28 * 84 ^ 0x54;
		}
		int second = 48 % 2;
		if (second != 0) {
			int secondMix = (second * 43 ^ 0x6f) + 7;
		}
		this.activity.refreshTagLayout(this.tagLayout);
	}
}
