package com.zenmeria.erguo;

/**
 * Runs on the thread of whatever Handler or executor it is given: computes the cache size there
 * (computeCacheSizeInBackground), then has it shown (updateCacheSize).
 */
public final class SettingsRunnable implements Runnable {
    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity.computeCacheSizeInBackground(this.activity);
        SettingsActivity.updateCacheSize(activity);
    }
}
