/*
 * Click listener that forwards its stored WordQuizActivity and the clicked view to the static
 * WordQuizActivity.onNextClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordQuizClickListener5 implements View.OnClickListener {
    /**
     * Set once in the constructor; the instance onNextClicked receives first.
     */
    public final WordQuizActivity activity;

    public WordQuizClickListener5(WordQuizActivity quizActivity) {
        this.activity = quizActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 72 % 2;
        if (i != 0) {
            int i1 = i * 67 * 71;
        }
        int i1 = 248 % 2;
        if (i1 != 0) {
            int i2 = 89 - (i1 & 0x57) + 103 + 98;
        }
        WordQuizActivity.onNextClicked(this.activity, v);
    }
}
