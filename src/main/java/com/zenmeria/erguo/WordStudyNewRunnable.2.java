package com.zenmeria.erguo;

/** 运行时任务 */
public final class WordStudyNewRunnable implements Runnable {
	/**
	 * Holds no state; run is just a static call that takes no arguments.
	 */
	public WordStudyNewRunnable() {
		super();
	}

	@Override
	public final void run() {
		WordStudyNewActivity.logExampleAudioSuccess();
	}
}
