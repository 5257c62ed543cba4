/*
 * Dialog button listener that forwards each press to SettingsActivity.startClearCache with the
 * stored activity, the DialogInterface and the button index.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class SettingsFirstDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsFirstDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = 136 % 2;
        if (i2 != 0) {
            int i3 = i2 * 18 & 0x48;
        }
        int i4 = 124 % 2;
        if (i4 != 0) {
            int i5 = 13 - (56 - (61 - i4));
        }
        // The button index i is passed on unchanged, so this listener makes the same call
        // whichever button it is attached to.
        SettingsActivity.startClearCache(activity, dialogInterface, i);
    }
}
