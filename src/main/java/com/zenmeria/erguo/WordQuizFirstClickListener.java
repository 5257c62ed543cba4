/*
 * Binds a click to one quiz question: each click calls the static WordQuizActivity.retryFromResult
 * with the captured activity, that question and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordQuizFirstClickListener implements View.OnClickListener {
    public final WordQuizActivity activity;
    /**
     * Final, so a later question needs a new listener; this one keeps passing the question it was
     * built with.
     */
    public final QuizQuestion question;

    public WordQuizFirstClickListener(WordQuizActivity activity, QuizQuestion question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 190 % 2;
        if (parity != 0) {
            parity += 32;
            int mixed = parity | 0x2e;
        }
        int nextParity = 140 % 2;
        if (nextParity != 0) {
            int nextMixed = 26 - (24 - nextParity) & 0x4a & 0x18;
        }
        WordQuizActivity.retryFromResult(activity, question, view);
    }
}
