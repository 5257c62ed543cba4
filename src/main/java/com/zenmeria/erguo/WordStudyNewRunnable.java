package com.zenmeria.erguo;

/**
 * Holds the activity strongly until the task is run or dropped.
 */
public final class WordStudyNewRunnable implements Runnable {
    public final WordStudyNewActivity activity;

    public WordStudyNewRunnable(WordStudyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WordStudyNewActivity.onCountBadgeRunnable(activity);
    }
}
