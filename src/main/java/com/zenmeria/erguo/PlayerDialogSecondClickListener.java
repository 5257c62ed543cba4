/*
 * Click listener that captures an activity, a SharedPreferences, a boolean array and a Dialog, and
 * on each click passes them with the clicked View to PlayerActivity.joinStudy.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class PlayerDialogSecondClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    /**
     * Only the reference is kept, so element changes made after construction are visible to
     * joinStudy when the click happens.
     */
    public final boolean[] checkedItems;
    public final Dialog dialog;
    public final SharedPreferences preferences;

    public PlayerDialogSecondClickListener(PlayerActivity activity, SharedPreferences preferences, boolean[] checkedItems, Dialog dialog) {
        this.activity = activity;
        this.preferences = preferences;
        this.checkedItems = checkedItems;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = 26 % 2;
        if (i != 0) {
            int i2 = 28 - ((i ^ 0x38) + 52);
        }
        int i3 = 14 % 2;
        if (i3 != 0) {
            int i4 = i3 * 63 & 0x17;
        }
        PlayerActivity.joinStudy(activity, preferences, checkedItems, dialog, view);
    }
}
