/*
 * Click listener that captures an activity, a SharedPreferences, a boolean array and a Dialog, and
 * on each click forwards all four plus the clicked View to PlayerActivity.onNoRemindClicked.
 */
package com.zenmeria.erguo;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

public final class PlayerDialogClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    /**
     * The array reference is stored, not copied, so changes made elsewhere to its elements before
     * the click are seen by the handler.
     */
    public final boolean[] checkedItems;
    public final Dialog dialog;
    public final SharedPreferences preferences;

    public PlayerDialogClickListener(PlayerActivity activity, SharedPreferences preferences, boolean[] checkedItems, Dialog dialog) {
        this.activity = activity;
        this.preferences = preferences;
        this.checkedItems = checkedItems;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = 52 % 2;
        if (i != 0) {
            i += 47;
            int i2 = i | 0x38;
        }
        int i3 = 42 % 2;
        if (i3 != 0) {
            i3 += 52;
            int i4 = (i3 + 79 | 0x27) + 49;
        }
        PlayerActivity.onNoRemindClicked(activity, preferences, checkedItems, dialog, view);
    }
}
