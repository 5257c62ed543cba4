/*
 * Click handler that calls onRetryClicked on the AssessmentResultActivity it was constructed with,
 * ignoring the clicked view.
 */
package com.zenmeria.erguo.assessment;

import android.view.View;

public final class ResultSecondClickListener implements View.OnClickListener {
	public final AssessmentResultActivity activity;
	public ResultSecondClickListener(AssessmentResultActivity a) { this.activity = a; }
	@Override public final void onClick(View x) { activity.onRetryClicked(); }
}
