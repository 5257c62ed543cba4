/*
 * Relays each checked-state change to onSpellingToggled on the activity captured at construction,
 * passing the button and its new state.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class WordStudyNewCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    public final WordStudyNewActivity activity;

    public WordStudyNewCheckedListener2(WordStudyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The arithmetic below has no effect.
        int parity = 206 % 2;
        if (parity != 0) {
            parity += 118;
            int mixed = parity ^ 0x1d;
        }
        int nextParity = 178 % 2;
        if (nextParity != 0) {
            int nextMixed = 56 - (nextParity ^ 0x28);
        }
        // This is an instance call, so the activity is the receiver rather than a first argument.
        activity.onSpellingToggled(button, isChecked);
    }
}
