/*
 * Click handler that reports a fixed option index to AssessmentQuestionActivity.onOptionSelected.
 */
package com.zenmeria.erguo.assessment;

import android.view.View;

public final class QuestionOptionClickListener implements View.OnClickListener {
	public final AssessmentQuestionActivity activity;
	/**
	 * The index is captured at construction, so each option view needs its own instance.
	 */
	public final int optionIndex;
	public QuestionOptionClickListener(AssessmentQuestionActivity a, int i) { this.activity = a; this.optionIndex = i; }
	@Override public final void onClick(View x) { activity.onOptionSelected(optionIndex); }
}
