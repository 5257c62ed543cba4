/*
 * Handles a dialog button press by passing the captured activity, the dialog and which to
 * SettingsActivity.onDialogConfirm. For standard buttons which is a DialogInterface BUTTON_
 * constant; for list items it is the position.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final /* synthetic */ class SettingsDialogClickListener4 implements DialogInterface.OnClickListener {
    public final /* synthetic */ SettingsActivity activity;

    public /* synthetic */ SettingsDialogClickListener4(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity.onDialogConfirm(this.activity, dialogInterface, which);
    }
}
