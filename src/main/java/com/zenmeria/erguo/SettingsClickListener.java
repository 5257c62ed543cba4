/*
 * Click listener passing its fixed activity and the clicked view to
 * SettingsActivity.onPermissionClick and doing nothing else.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onPermissionClick(this.activity, view);
    }
}
