/*
 * Deferred task that, when run, passes the word list captured at construction to
 * WordDetailFetchListener.startRetryRound for the listener it holds.
 */
package com.zenmeria.erguo;

import java.util.List;

/** 运行时任务 */
public final class WordStudyNewListRunnable implements Runnable {
	/**
	 * Raw List type, so element types are not checked here.
	 */
	public final List words;
	public final WordDetailFetchListener listener;
	public WordStudyNewListRunnable(WordDetailFetchListener listener, List words) {
		this.listener = listener;
		this.words = words;
	}
	@Override
	public final void run() {
		WordDetailFetchListener.startRetryRound(listener, words);
	}
}
