/*
 * Forwards every checked-state change of the compound button it is set on to the static
 * SettingsActivity.onTrafficReminderChanged, along with the captured activity.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingsCheckedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The arithmetic below has no effect.
        int parity = 114 % 2;
        if (parity != 0) {
            int mixed = (parity | 0x67) ^ 0x70 | 0x72;
        }
        int nextParity = 174 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity & 0x23) + 76 + 39 & 0x4c;
        }
        // Passes the button and its new checked state straight through, with no comparison to the
        // previous state.
        SettingsActivity.onTrafficReminderChanged(activity, button, isChecked);
    }
}
