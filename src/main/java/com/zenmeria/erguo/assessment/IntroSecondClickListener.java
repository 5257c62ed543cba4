/*
 * Click handler that passes the clicked view to AssessmentIntroActivity.onStartClick on the
 * activity given at construction.
 */
package com.zenmeria.erguo.assessment;

import android.view.View;

public final class IntroSecondClickListener implements View.OnClickListener {
	public final AssessmentIntroActivity activity;
	public IntroSecondClickListener(AssessmentIntroActivity a) { this.activity = a; }
	@Override public final void onClick(View x) { activity.onStartClick(x); }
}
