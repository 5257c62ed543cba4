/*
 * Forwards each checked-state change of the CompoundButton to
 * WordSpellingActivity.onSpellingToggled, passing the activity, the button and the new isChecked
 * value.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class WordSpellingCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    public final WordSpellingActivity activity;

    public WordSpellingCheckedListener2(WordSpellingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        WordSpellingActivity.onSpellingToggled(activity, button, isChecked);
    }
}
