/*
 * Runnable that carries a long captured at construction and, when run, passes it with the activity
 * to SettingsActivity.showCacheClearedMessage.
 */
package com.zenmeria.erguo;

public final class SettingsActivityLongRunnable implements Runnable {

    public final SettingsActivity activity;

    /**
     * The value is held as given, and this class neither checks its sign nor converts its unit
     * before passing it on.
     */
    public final long clearedSize;

    public SettingsActivityLongRunnable(SettingsActivity settingsActivity, long clearedSize) {
        this.activity = settingsActivity;
        this.clearedSize = clearedSize;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 66 % 2;
        if (i != 0) {
            int j = (i * 23 & 4) * 98;
        }
        int k = 226 % 2;
        if (k != 0) {
            int n = (k | 66) + 40;
        }
        SettingsActivity.showCacheClearedMessage(this.activity, this.clearedSize);
    }
}
