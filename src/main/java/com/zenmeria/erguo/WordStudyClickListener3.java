package com.zenmeria.erguo;

import android.view.View;

/**
 * Forwards each click, with the clicked view, to WordStudyActivity.onWordSoundClick on the stored
 * activity.
 */
public final class WordStudyClickListener3 implements View.OnClickListener {
    public final WordStudyActivity activity;

    public WordStudyClickListener3(WordStudyActivity wordStudyActivity) {
        this.activity = wordStudyActivity;
    }

    @Override
    public final void onClick(View view) {
        WordStudyActivity.onWordSoundClick(this.activity, view);
    }
}
