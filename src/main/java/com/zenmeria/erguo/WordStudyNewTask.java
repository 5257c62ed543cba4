/*
 * A Runnable that calls hideReviewHint on the WordStudyNewActivity it was constructed with when it
 * runs.
 */
package com.zenmeria.erguo;

public final class WordStudyNewTask implements Runnable {
    public final WordStudyNewActivity activity;

    public WordStudyNewTask(WordStudyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideReviewHint();
    }
}
