package com.zenmeria.erguo.assessment;

import android.view.View;

public final class ResultThirdClickListener implements View.OnClickListener {
	public final AssessmentResultActivity activity;
	public ResultThirdClickListener(AssessmentResultActivity a) { this.activity = a; }
	/**
	 * Forwards every click to applyLevel of the bound activity.
	 */
	@Override public final void onClick(View x) { activity.applyLevel(); }
}
