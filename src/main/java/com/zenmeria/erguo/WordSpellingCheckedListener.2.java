package com.zenmeria.erguo;

import android.widget.CompoundButton;

/**
 * Forwards every checked-state change, with the button and its new state, to
 * WordSpellingActivity.onPronunciationToggled.
 */
public final class WordSpellingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final WordSpellingActivity activity;
    public WordSpellingCheckedListener(WordSpellingActivity activity){this.activity=activity;}
    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked){
        WordSpellingActivity.onPronunciationToggled(activity, v, checked);
    }
}
