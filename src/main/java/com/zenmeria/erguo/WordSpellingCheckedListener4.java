/*
 * Relays check-state changes to WordSpellingActivity.onToggleChanged, passing the activity
 * captured at construction, the button that changed and its new checked state.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class WordSpellingCheckedListener4 implements CompoundButton.OnCheckedChangeListener {
    public final WordSpellingActivity activity;

    public WordSpellingCheckedListener4(WordSpellingActivity wordSpellingActivity) {
        this.activity = wordSpellingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        WordSpellingActivity.onToggleChanged(this.activity, compoundButton, z);
    }
}
