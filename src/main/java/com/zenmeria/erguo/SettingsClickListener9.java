/*
 * Forwards a click to SettingsActivity.onTeenPasswordClick with the activity captured at
 * construction and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsClickListener9 implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener9(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onTeenPasswordClick(this.activity, view);
    }
}
