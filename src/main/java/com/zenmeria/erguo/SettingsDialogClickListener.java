/*
 * A dialog button listener with no state that passes the dialog and the which-button code to
 * SettingsActivity.ignoreDialogClick.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsActivity.ignoreDialogClick(dialog, which);
    }
}
