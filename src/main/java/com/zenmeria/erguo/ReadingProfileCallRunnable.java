package com.zenmeria.erguo;

/**
 * Calls refreshProfile on the captured activity each time it runs.
 */
public final class ReadingProfileCallRunnable implements Runnable {
    public final ReadingProfileActivity activity;

    public ReadingProfileCallRunnable(ReadingProfileActivity readingProfileActivity) {
        this.activity = readingProfileActivity;
    }

    @Override
    public final void run() {
        this.activity.refreshProfile();
    }
}
