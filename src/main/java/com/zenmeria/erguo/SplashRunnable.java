/*
 * Wraps the call to skipToMainScreen as a Runnable so it can be posted or scheduled like any task;
 * the call happens on whichever thread runs it.
 */
package com.zenmeria.erguo;

/**
 * Holds one SplashActivity. Running it calls skipToMainScreen on that activity.
 */
public final class SplashRunnable
implements Runnable {
	/**
	 * Final and set once, so every run targets the activity given at construction.
	 */
	public final SplashActivity activity;
	
	public SplashRunnable(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		int first = 224 % 2;
		if (first != 0) {
			int firstMix = (first * 45 * 48 | 7) + 39;
		}
		int second = 78 % 2;
		if (second != 0) {
			int secondMix = ((second & 0x23 ^ 2) + 119) * 107;
		}
		this.activity.skipToMainScreen();
	}
}
