package com.zenmeria.erguo;

/**
 * Runs on whichever thread or looper it is posted to. Holds the activity until the runnable runs
 * or is removed from its queue.
 */
public final class WordSpellingRunnable implements Runnable {
    public final WordSpellingActivity activity;
    /** True: put the focus back on the input; false: go on to the next word. */
    public final boolean refocus;

    public WordSpellingRunnable(WordSpellingActivity activity) {
        this(activity, false);
    }

    public WordSpellingRunnable(WordSpellingActivity activity, boolean refocus) {
        this.activity = activity;
        this.refocus = refocus;
    }

    @Override
    public final void run() {
        if (refocus) {
            WordSpellingActivity.refocusInput(this.activity);
        } else {
            WordSpellingActivity.advance(activity);
        }
    }
}
