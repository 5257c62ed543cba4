package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the activity reachable for as long as the view holds this listener. On the word's
 * speaker it plays the word; on any other view (the close button) it leaves the quiz.
 */
public final class WordQuizClickListener implements View.OnClickListener {
    public final WordQuizActivity activity;

    public WordQuizClickListener(WordQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnPlayWord) {
            WordQuizActivity.onWordClicked(activity, view);
        } else {
            WordQuizActivity.onBackClicked(activity, view);
        }
    }
}
