/*
 * Carries an AppUpdateInfo and a SettingsUpdateCheckListener so that, when run, both go to
 * SettingsUpdateCheckListener.handleUpdateAvailable; the field named activity holds that listener.
 */
package com.zenmeria.erguo;

import com.zenmeria.erguo.expose.AppUpdateInfo;

public final class SettingsUpdateRunnable implements Runnable {
    public final SettingsUpdateCheckListener activity;
    public final AppUpdateInfo updateInfo;

    public SettingsUpdateRunnable(SettingsUpdateCheckListener activity, AppUpdateInfo updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void run() {
        SettingsUpdateCheckListener.handleUpdateAvailable(this.activity, this.updateInfo);
    }
}
