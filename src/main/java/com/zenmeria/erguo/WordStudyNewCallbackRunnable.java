/*
 * When run, calls WordStudyNewActivity.onAudioFailed with the activity and the callback captured
 * at construction; the callback itself is not run here.
 */
package com.zenmeria.erguo;

public final class WordStudyNewCallbackRunnable implements Runnable {
    public final WordStudyNewActivity activity;
    public final Runnable callback;

    public WordStudyNewCallbackRunnable(WordStudyNewActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        WordStudyNewActivity.onAudioFailed(activity, callback);
    }
}
