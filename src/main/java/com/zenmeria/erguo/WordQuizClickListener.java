package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the activity reachable for as long as the view holds this listener.
 */
public final class WordQuizClickListener implements View.OnClickListener {
    public final WordQuizActivity activity;

    public WordQuizClickListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WordQuizActivity.onBackClicked(activity, view);
    }
}
