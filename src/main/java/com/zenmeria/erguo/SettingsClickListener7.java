/*
 * Click listener that forwards its stored SettingsActivity and the clicked view to the static
 * SettingsActivity.onAccountClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsClickListener7 implements View.OnClickListener {
    /**
     * Final, set once in the constructor; it is the instance onAccountClick receives first.
     */
    public final SettingsActivity activity;

    public SettingsClickListener7(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 40 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x2f) + 31;
        }
        int i1 = 112 % 2;
        if (i1 != 0) {
            int i2 = ((i1 & 0x4b | 0x53) & 0x27) * 82;
        }
        SettingsActivity.onAccountClick(this.activity, v);
    }
}
