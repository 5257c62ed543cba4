package com.zenmeria.erguo;

import android.view.View;

/**
 * Calls onTeenModeClick, not handleClick, on the stored activity, passing the clicked view.
 */
public final class SettingsTapListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsTapListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onTeenModeClick(this.activity, view);
    }
}
