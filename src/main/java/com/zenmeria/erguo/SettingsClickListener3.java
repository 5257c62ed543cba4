/*
 * Click listener that forwards each click, with the clicked View, to SettingsActivity.onBackClick
 * along with the activity stored at construction; it performs no work itself.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsClickListener3 implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener3(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = 138 % 2;
        if (i != 0) {
            i += 9;
            int i2 = i * 66 + 99;
        }
        int i3 = 6 % 2;
        if (i3 != 0) {
            int i4 = 109 - i3 ^ 0x56;
        }
        SettingsActivity.onBackClick(activity, view);
    }
}
