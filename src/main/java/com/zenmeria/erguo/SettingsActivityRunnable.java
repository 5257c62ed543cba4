/*
 * Runnable that calls SettingsActivity.updateCacheSizeText on the captured activity when run, and
 * it carries no value of its own.
 */
package com.zenmeria.erguo;

public final class SettingsActivityRunnable implements Runnable {

    public final SettingsActivity activity;

    public SettingsActivityRunnable(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Both checks below are always false.
        int i = 252 % 2;
        if (i != 0) {
            int j = (i & 21 | 6) ^ 80;
        }
        int k = 106 % 2;
        if (k != 0) {
            k += 64;
            int n = k + 51 | 82;
        }
        // SettingsActivityLongRunnable goes to showCacheClearedMessage instead and passes a long
        // argument.
        SettingsActivity.updateCacheSizeText(this.activity);
    }
}
