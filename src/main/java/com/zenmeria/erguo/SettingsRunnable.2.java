package com.zenmeria.erguo;

/**
 * Calls computeCacheSizeInBackground for the captured activity only when run.
 */
public final class SettingsRunnable implements Runnable {
    public final SettingsActivity activity;

    public SettingsRunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsActivity.computeCacheSizeInBackground(this.activity);
    }
}
