/*
 * Implements YouthPasswordSubmitter by passing the old, new and confirmation passwords and the
 * TextView to SettingsActivity.verifyAndChangeYouthPassword, and returns its boolean result to the
 * caller unchanged.
 */
package com.zenmeria.erguo;

import android.widget.TextView;

public final class SettingsYouthPasswordSubmitter implements SettingsActivity.YouthPasswordSubmitter {
    public final SettingsActivity activity;

    public SettingsYouthPasswordSubmitter(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean submit(String oldPassword, String newPassword, String confirmPassword, TextView view) {
        return SettingsActivity.verifyAndChangeYouthPassword(activity, oldPassword, newPassword, confirmPassword, view);
    }
}
