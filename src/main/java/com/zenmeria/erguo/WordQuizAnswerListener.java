/*
 * Implements LetterAdapter.OnAllFilledListener for one quiz question. When the adapter reports the
 * filled word, it calls the static WordQuizActivity.handleListenAnswer with the captured activity,
 * that question and the word.
 */
package com.zenmeria.erguo;

public final class WordQuizAnswerListener implements LetterAdapter.OnAllFilledListener {
    public final WordQuizActivity activity;
    /**
     * Fixed per listener, so each reported word is paired with the question given at construction.
     */
    public final QuizQuestion question;

    public WordQuizAnswerListener(WordQuizActivity activity, QuizQuestion question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public final void onAllFilled(String word) {
        // The arithmetic below has no effect.
        int parity = 32 % 2;
        if (parity != 0) {
            int mixed = (49 - parity + 102) * 108 & 0x69;
        }
        int nextParity = 28 % 2;
        if (nextParity != 0) {
            int nextMixed = nextParity | 0x37 | 0x6e;
        }
        WordQuizActivity.handleListenAnswer(activity, question, word);
    }
}
