/*
 * Binds one QuizQuestion to a click: each click calls WordQuizActivity.onQuestionClick with the
 * activity, the question captured at construction and the view. A reused view needs a new listener
 * to report a different question.
 */
package com.zenmeria.erguo;

import android.view.View;

public final /* synthetic */ class WordQuizClickListener3 implements View.OnClickListener {
    public final /* synthetic */ WordQuizActivity activity;
    public final /* synthetic */ QuizQuestion question;

    public /* synthetic */ WordQuizClickListener3(WordQuizActivity wordQuizActivity, QuizQuestion quizQuestion) {
        this.activity = wordQuizActivity;
        this.question = quizQuestion;
    }

    @Override
    public final void onClick(View view) {
        WordQuizActivity.onQuestionClick(this.activity, this.question, view);
    }
}
