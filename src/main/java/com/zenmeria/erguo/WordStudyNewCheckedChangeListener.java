/*
 * Checked-change adapter that calls the instance method onConfusionToggled on the captured
 * WordStudyNewActivity. It passes the button and its new state whether the box was checked or
 * unchecked.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class WordStudyNewCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final WordStudyNewActivity activity;

    public WordStudyNewCheckedChangeListener(WordStudyNewActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        this.activity.onConfusionToggled(v, isChecked);
    }
}
