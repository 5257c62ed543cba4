/*
 * Forwards each click to SettingsActivity.onSettingClick with the clicked view and the activity
 * captured at construction; the activity reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class SettingsActivityClickListener implements View.OnClickListener {
    public final /* synthetic */ SettingsActivity activity;

    public /* synthetic */ SettingsActivityClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onSettingClick(this.activity, view);
    }
}
