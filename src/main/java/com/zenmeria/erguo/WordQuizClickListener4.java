/*
 * Forwards an option click to the static WordQuizActivity.onOptionClicked with the stored
 * activity, a fixed index and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordQuizClickListener4 implements View.OnClickListener {
    public final WordQuizActivity activity;
    /**
     * Set per listener instance, and onOptionClicked receives it before the clicked view.
     */
    public final int index;

    public WordQuizClickListener4(WordQuizActivity wordQuizActivity, int index) {
        this.activity = wordQuizActivity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        WordQuizActivity.onOptionClicked(this.activity, this.index, view);
    }
}
