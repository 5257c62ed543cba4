/*
 * Calls WordQuizActivity.onQuizQuestionShown on the captured activity when run, so the call can be
 * posted to run later.
 */
package com.zenmeria.erguo;

public final class WordQuizRunnable2 implements Runnable {
    public final WordQuizActivity activity;

    public WordQuizRunnable2(WordQuizActivity wordQuizActivity) {
        this.activity = wordQuizActivity;
    }

    @Override
    public final void run() {
        WordQuizActivity.onQuizQuestionShown(this.activity);
    }
}
