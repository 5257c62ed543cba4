/*
 * Dialog button handler bound to one AssessmentQuestionActivity that ignores the dialog and the
 * button index it receives.
 */
package com.zenmeria.erguo.assessment;

import android.content.DialogInterface;

public final class QuestionDialogClickListener implements DialogInterface.OnClickListener {
	public final AssessmentQuestionActivity activity;
	public QuestionDialogClickListener(AssessmentQuestionActivity a) { this.activity = a; }
	/**
	 * Finishes the activity when the exit is confirmed.
	 */
	@Override public final void onClick(DialogInterface d, int w) { activity.finish(); }
}
