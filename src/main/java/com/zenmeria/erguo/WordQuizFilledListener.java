/*
 * Callback bound to one quiz question; when the letter adapter's all-filled event fires, its
 * string is passed with that question and the activity to WordQuizActivity.handleSingleAnswer.
 */
package com.zenmeria.erguo;

public final class WordQuizFilledListener implements LetterAdapter.OnAllFilledListener {
    public final WordQuizActivity activity;
    public final QuizQuestion question;

    public WordQuizFilledListener(WordQuizActivity wordQuizActivity, QuizQuestion quizQuestion) {
        this.activity = wordQuizActivity;
        this.question = quizQuestion;
    }

    @Override
    public final void onAllFilled(String str) {
        WordQuizActivity.handleSingleAnswer(this.activity, this.question, str);
    }
}
