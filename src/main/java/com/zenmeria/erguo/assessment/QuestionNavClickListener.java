package com.zenmeria.erguo.assessment;

import android.view.View;

public final class QuestionNavClickListener implements View.OnClickListener {
	public final AssessmentQuestionActivity activity;
	public QuestionNavClickListener(AssessmentQuestionActivity a) { this.activity = a; }
	/**
	 * Forwards every click to submitAnswer of the bound activity.
	 */
	@Override public final void onClick(View x) { activity.submitAnswer(); }
}
