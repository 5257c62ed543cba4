/*
 * Captures one answer option when built: its data, its index, whether it is correct, and the word
 * under study. Each click passes these unchanged, plus the clicked view, to the activity's
 * onOptionClicked, so a listener kept after the options change still reports the old values.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.db.WordItem;

public final class WordStudyOptionClickListener implements View.OnClickListener {
    public final WordStudyNewActivity activity;
    public final WordStudyNewActivity.OptionData option;
    public final int index;
    public final boolean correct;
    public final WordItem word;

    public WordStudyOptionClickListener(WordStudyNewActivity activity, WordStudyNewActivity.OptionData option, int index, boolean correct, WordItem word) {
        this.activity = activity;
        this.option = option;
        this.index = index;
        this.correct = correct;
        this.word = word;
    }

    @Override
    public final void onClick(View v) {
        activity.onOptionClicked(option, index, correct, word, v);
    }
}
