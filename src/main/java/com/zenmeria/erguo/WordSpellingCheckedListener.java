/*
 * Checked-change listener whose route is chosen once, at construction, by the pronunciation flag,
 * letting the same class serve two different switches of one activity.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

/**
 * Passes the button and its new checked state unchanged to WordSpellingActivity.onSplitChanged,
 * or, for the pronunciation switch, to WordSpellingActivity.onPronunciationToggled.
 */
public final class WordSpellingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final WordSpellingActivity activity;
    public final boolean pronunciation;

    /**
     * The one-argument form sets the flag to false, so such an instance always routes to
     * onSplitChanged.
     */
    public WordSpellingCheckedListener(WordSpellingActivity wordSpellingActivity) {
        this(wordSpellingActivity, false);
    }

    public WordSpellingCheckedListener(WordSpellingActivity activity, boolean pronunciation) {
        this.activity = activity;
        this.pronunciation = pronunciation;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only the flag decides the route; the button's identity and checked state are never
        // inspected here.
        if (pronunciation) {
            WordSpellingActivity.onPronunciationToggled(activity, compoundButton, z);
        } else {
            WordSpellingActivity.onSplitChanged(this.activity, compoundButton, z);
        }
    }
}
