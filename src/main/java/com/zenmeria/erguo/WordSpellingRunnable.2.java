package com.zenmeria.erguo;

/**
 * Holds the activity until the runnable runs or is removed from its queue.
 */
public final class WordSpellingRunnable implements Runnable {
    public final WordSpellingActivity activity;

    public WordSpellingRunnable(WordSpellingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WordSpellingActivity.refocusInput(this.activity);
    }
}
