package com.zenmeria.erguo.assessment;

import android.view.View;

public final class ResultFirstClickListener implements View.OnClickListener {
	public final AssessmentResultActivity activity;
	public ResultFirstClickListener(AssessmentResultActivity a) { this.activity = a; }
	/**
	 * Forwards every click to cancel of the bound activity.
	 */
	@Override public final void onClick(View x) { activity.cancel(); }
}
