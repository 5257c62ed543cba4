/*
 * Forwards clicks to WordQuizActivity.onConfirmClicked with the activity captured at construction
 * and the clicked view; it keeps no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordQuizNavClickListener implements View.OnClickListener {
    public final WordQuizActivity activity;

    public WordQuizNavClickListener(WordQuizActivity wordQuizActivity) {
        this.activity = wordQuizActivity;
    }

    @Override
    public final void onClick(View view) {
        WordQuizActivity.onConfirmClicked(this.activity, view);
    }
}
