/*
 * Forwards each click, with the clicked view, to the static SettingsActivity.handleClick for the
 * activity fixed at construction.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsClickListener5 implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener5(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.handleClick(this.activity, view);
    }
}
