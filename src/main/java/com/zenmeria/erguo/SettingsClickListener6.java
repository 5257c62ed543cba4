/*
 * Forwards clicks to SettingsActivity.onPersonalizeClick with the activity captured at
 * construction and the clicked view; no other state is kept.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsClickListener6 implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener6(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onPersonalizeClick(this.activity, view);
    }
}
