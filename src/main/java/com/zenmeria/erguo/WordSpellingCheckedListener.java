package com.zenmeria.erguo;

import android.widget.CompoundButton;

/**
 * Passes the button and its new checked state unchanged to WordSpellingActivity.onSplitChanged.
 */
public final class WordSpellingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final WordSpellingActivity activity;

    public WordSpellingCheckedListener(WordSpellingActivity wordSpellingActivity) {
        this.activity = wordSpellingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        WordSpellingActivity.onSplitChanged(this.activity, compoundButton, z);
    }
}
