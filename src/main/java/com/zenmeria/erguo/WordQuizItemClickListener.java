/*
 * Binds a WordQuizActivity and an option position at construction; each click passes that fixed
 * position and the clicked view to WordQuizActivity.onListenOptionClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordQuizItemClickListener implements View.OnClickListener {
    public final WordQuizActivity activity;
    public final int position;

    public WordQuizItemClickListener(WordQuizActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        WordQuizActivity.onListenOptionClicked(this.activity, this.position, view);
    }
}
