/*
 * Forwards a click to SettingsActivity.onAboutUsClick, passing the activity stored at construction
 * and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsSecondClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsSecondClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onAboutUsClick(this.activity, view);
    }
}
