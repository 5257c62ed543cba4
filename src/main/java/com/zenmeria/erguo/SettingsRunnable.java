package com.zenmeria.erguo;

/**
 * Runs on the thread of whatever Handler or executor it is given.
 */
public final class SettingsRunnable implements Runnable {
    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity.updateCacheSize(activity);
    }
}
