/*
 * Sends each click to the static SettingsActivity.toggleTrafficReminder with the activity fixed at
 * construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsFirstClickListener implements View.OnClickListener {
    /**
     * Final, so the listener keeps targeting this activity for as long as it is registered.
     */
    public final SettingsActivity activity;

    public SettingsFirstClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 30 % 2;
        if (parity != 0) {
            int mixed = (parity & 0x76 | 0x10) * 80;
        }
        int nextParity = 186 % 2;
        if (nextParity != 0) {
            int nextMixed = 94 - (nextParity & 0x1c) * 88;
        }
        SettingsActivity.toggleTrafficReminder(activity, view);
    }
}
