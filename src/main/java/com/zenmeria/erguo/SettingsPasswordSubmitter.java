/*
 * Implements SettingsActivity.YouthPasswordSubmitter by forwarding the three entered strings and
 * the error TextView to verifyYouthPasswordThen, along with a Runnable captured at construction.
 */
package com.zenmeria.erguo;

import android.widget.TextView;

public final class SettingsPasswordSubmitter implements SettingsActivity.YouthPasswordSubmitter {
    public final SettingsActivity activity;
    public final Runnable callback;

    public SettingsPasswordSubmitter(SettingsActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override // com.zenmeria.erguo.SettingsActivity.YouthPasswordSubmitter
    public final boolean submit(String current, String password, String confirm, TextView tvError) {
        // The boolean is returned unchanged; verifyYouthPasswordThen decides what it means and
        // whether the callback runs.
        return SettingsActivity.verifyYouthPasswordThen(this.activity, this.callback, current, password, confirm, tvError);
    }
}
