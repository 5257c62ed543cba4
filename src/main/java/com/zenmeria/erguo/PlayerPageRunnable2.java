/*
 * Deferred task carrying an audio URL, image URL and title; when run it passes them with the
 * fragment to PlayerPageFragment.recordReading.
 */
package com.zenmeria.erguo;

/** 运行时任务 */
public final class PlayerPageRunnable2 implements Runnable {
	public final String title;
	public final String audioUrl;
	public final String imageUrl;
	public final PlayerPageFragment fragment;
	/**
	 * All values are fixed in final fields when the task is built, so the recording uses the data
	 * from posting time rather than run time.
	 */
	public PlayerPageRunnable2(PlayerPageFragment fragment, String audioUrl, String imageUrl, String title) {
		this.fragment = fragment;
		this.audioUrl = audioUrl;
		this.imageUrl = imageUrl;
		this.title = title;
	}
	@Override
	public final void run() {
		PlayerPageFragment.recordReading(fragment, audioUrl, imageUrl, title);
	}
}
