/*
 * Forwards a click to the static WordQuizActivity.onPlayExampleClicked, passing the activity held
 * since construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordQuizBackClickListener implements View.OnClickListener {
    public final WordQuizActivity activity;

    public WordQuizBackClickListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WordQuizActivity.onPlayExampleClicked(activity, v);
    }
}
