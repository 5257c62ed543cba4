/*
 * Binds one AppUpdateInfo and a SettingsActivity at construction, so every dialog button press
 * forwards both, plus the dialog and button index, to startUpdateDownloadClick.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

import com.zenmeria.erguo.expose.AppUpdateInfo;

public final class SettingsDialogClickListener5 implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final AppUpdateInfo updateInfo;

    public SettingsDialogClickListener5(SettingsActivity settingsActivity, AppUpdateInfo appUpdateInfo) {
        this.activity = settingsActivity;
        this.updateInfo = appUpdateInfo;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which value is not checked here, so the helper sees every button.
        SettingsActivity.startUpdateDownloadClick(this.activity, this.updateInfo, dialogInterface, which);
    }
}
