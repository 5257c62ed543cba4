/*
 * Dialog-button adapter that holds one SettingsActivity. It passes that activity, the dialog and
 * the button identifier to the static onLogoutConfirmed, and does not filter on which button was
 * pressed.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class SettingsDialogClickListener2 implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsDialogClickListener2(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity.onLogoutConfirmed(this.activity, dialog, which);
    }
}
