/*
 * Receives the letter adapter's all-filled event and passes the filled string to
 * WordQuizActivity.onQuizAnswerFilled with the activity and the question captured at construction,
 * so the answer stays paired with that question.
 */
package com.zenmeria.erguo;

public final class WordQuizAnswerListener2 implements LetterAdapter.OnAllFilledListener {
    public final WordQuizActivity activity;
    public final QuizQuestion question;

    public WordQuizAnswerListener2(WordQuizActivity wordQuizActivity, QuizQuestion question) {
        this.activity = wordQuizActivity;
        this.question = question;
    }

    @Override // com.zenmeria.erguo.LetterAdapter.OnAllFilledListener
    public final void onAllFilled(String str) {
        WordQuizActivity.onQuizAnswerFilled(this.activity, this.question, str);
    }
}
