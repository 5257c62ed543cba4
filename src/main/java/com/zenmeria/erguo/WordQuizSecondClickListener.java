/*
 * Second listener for WordQuizActivity, forwarding the stored activity and the clicked view to the
 * static WordQuizActivity.onShowAnswerClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordQuizSecondClickListener implements View.OnClickListener {
    /**
     * Final, set once in the constructor; passed first since onShowAnswerClicked is static.
     */
    public final WordQuizActivity activity;

    public WordQuizSecondClickListener(WordQuizActivity quizActivity) {
        this.activity = quizActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = 82 % 2;
        if (i != 0) {
            i += 64;
            int i1 = 4 - i | 0x24;
        }
        int i1 = 236 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x39 | 0x5d) + 109;
        }
        WordQuizActivity.onShowAnswerClicked(this.activity, v);
    }
}
