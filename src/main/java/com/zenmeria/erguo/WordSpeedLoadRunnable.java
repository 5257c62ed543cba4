/*
 * Defers WordSpeedActivity.handleInitialResult: the activity, a position and an InitialLoadResult
 * are captured now and passed together when this Runnable runs.
 */
package com.zenmeria.erguo;

public final class WordSpeedLoadRunnable implements Runnable {
    public final WordSpeedActivity activity;
    public final WordSpeedActivity.InitialLoadResult loadResult;
    public final int position;

    /**
     * Parameters come in the order activity, position, result, the same order in which the helper
     * receives them.
     */
    public WordSpeedLoadRunnable(WordSpeedActivity wordSpeedActivity, int position, WordSpeedActivity.InitialLoadResult initialLoadResult) {
        this.activity = wordSpeedActivity;
        this.position = position;
        this.loadResult = initialLoadResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WordSpeedActivity.handleInitialResult(this.activity, this.position, this.loadResult);
    }
}
