/*
 * Checked-change listener that forwards each change of a CompoundButton, with its new boolean
 * state, to WordListActivity.onSelectAllChanged along with the activity stored at construction.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class WordListCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final WordListActivity activity;

    public WordListCheckedListener(WordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = 6 % 2;
        if (i != 0) {
            int i2 = (i | 0x5d) * 95;
        }
        int i3 = 96 % 2;
        if (i3 != 0) {
            int i4 = (i3 & 0x2e | 0x2d) + 41 ^ 0x75;
        }
        // z is the new checked state the framework reports for compoundButton.
        WordListActivity.onSelectAllChanged(activity, compoundButton, z);
    }
}
