/*
 * When run, calls refreshProfile on the ReadingProfileActivity captured at construction, so a
 * profile refresh can be scheduled as a Runnable.
 */
package com.zenmeria.erguo;

public final class ReadingProfileRunnable3 implements Runnable {
    public final ReadingProfileActivity activity;

    public ReadingProfileRunnable3(ReadingProfileActivity readingProfileActivity) {
        this.activity = readingProfileActivity;
    }

    @Override
    public final void run() {
        this.activity.refreshProfile();
    }
}
