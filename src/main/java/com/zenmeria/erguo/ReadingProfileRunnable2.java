package com.zenmeria.erguo;

/**
 * Only the activity is captured; each run invokes ReadingProfileActivity.refreshProfile on that instance.
 */
public final class ReadingProfileRunnable2 implements Runnable {
    public final ReadingProfileActivity activity;

    public ReadingProfileRunnable2(ReadingProfileActivity readingProfileActivity) {
        this.activity = readingProfileActivity;
    }

    @Override
    public final void run() {
        this.activity.refreshProfile();
    }
}
