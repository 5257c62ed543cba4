package com.zenmeria.erguo;

/**
 * Runs on whichever thread or looper it is posted to.
 */
public final class WordSpellingRunnable implements Runnable {
    public final WordSpellingActivity activity;

    public WordSpellingRunnable(WordSpellingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WordSpellingActivity.advance(activity);
    }
}
