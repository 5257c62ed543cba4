package com.zenmeria.erguo;

import android.view.View;

/**
 * Each click passes on the activity and the view; nothing is kept here.
 */
public final class WordQuizClickListener implements View.OnClickListener {
    public final WordQuizActivity activity;

    public WordQuizClickListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WordQuizActivity.onWordClicked(activity, v);
    }
}
