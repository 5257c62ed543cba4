package com.zenmeria.erguo;

/**
 * Runnable that forwards to WordStudyNewActivity.updateWordMaxWidth with its fixed activity.
 */
public final class WordStudyRunnable implements Runnable {
    public final WordStudyNewActivity activity;

    public WordStudyRunnable(WordStudyNewActivity wordStudyNewActivity) {
        this.activity = wordStudyNewActivity;
    }

    @Override
    public final void run() {
        this.activity.updateWordMaxWidth();
    }
}
