package com.zenmeria.erguo;

/**
 * Runnable that calls ReadingProfileActivity.bindLevel. It keeps the activity referenced until
 * it runs.
 */
public final /* synthetic */ class ReadingProfileUpdateTask implements Runnable {
    public final /* synthetic */ ReadingProfileActivity activity;

    public /* synthetic */ ReadingProfileUpdateTask(ReadingProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.bindLevel();
    }
}
