package com.zenmeria.erguo;

/**
 * Runnable for ReadingProfileActivity.bindLevel. It is separate from the update task and
 * keeps the activity referenced.
 */
public final /* synthetic */ class ReadingProfileRefreshTask implements Runnable {
    public final /* synthetic */ ReadingProfileActivity activity;

    public /* synthetic */ ReadingProfileRefreshTask(ReadingProfileActivity readingProfileActivity) {
        this.activity = readingProfileActivity;
    }

    @Override
    public final void run() {
        this.activity.bindLevel();
    }
}
