/*
 * Holds no state and passes each dialog button press, with its which value, straight to the static
 * SettingsActivity.dismissDialog.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final /* synthetic */ class SettingsDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity.dismissDialog(dialogInterface, which);
    }
}
