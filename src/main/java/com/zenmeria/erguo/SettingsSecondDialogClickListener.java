/*
 * Dialog button listener that forwards each press to SettingsActivity.cancelDownload with the
 * stored activity, the DialogInterface and the button index unchanged.
 */
package com.zenmeria.erguo;

import android.content.DialogInterface;

public final class SettingsSecondDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Only this reference is stored; the dialog itself arrives with each call rather than being
     * kept.
     */
    public final SettingsActivity activity;

    public SettingsSecondDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = 44 % 2;
        if (i2 != 0) {
            int i3 = 49 - (i2 ^ 0x6f | 0xa) & 0x1a;
        }
        int i4 = 246 % 2;
        if (i4 != 0) {
            int i5 = i4 & 0x2d ^ 9;
        }
        SettingsActivity.cancelDownload(activity, dialogInterface, i);
    }
}
