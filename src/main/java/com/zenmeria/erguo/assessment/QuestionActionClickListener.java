/*
 * Click handler holding the AssessmentQuestionActivity it was built with and sending each click to
 * it, ignoring which view was clicked.
 */
package com.zenmeria.erguo.assessment;

import android.view.View;

public final class QuestionActionClickListener implements View.OnClickListener {
	public final AssessmentQuestionActivity activity;
	public QuestionActionClickListener(AssessmentQuestionActivity a) { this.activity = a; }
	/**
	 * Forwards every click to AssessmentQuestionActivity.confirmExit.
	 */
	@Override public final void onClick(View x) { activity.confirmExit(); }
}
