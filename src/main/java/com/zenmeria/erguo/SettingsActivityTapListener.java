/*
 * Forwards each click to SettingsActivity.onRevokePrivacyClick with the clicked view and the
 * activity captured at construction; the activity reference is final and never replaced.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class SettingsActivityTapListener implements View.OnClickListener {
    public final /* synthetic */ SettingsActivity activity;

    public /* synthetic */ SettingsActivityTapListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.onRevokePrivacyClick(this.activity, view);
    }
}
