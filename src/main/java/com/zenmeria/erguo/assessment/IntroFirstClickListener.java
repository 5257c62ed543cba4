/*
 * Click handler that passes the clicked view to AssessmentIntroActivity.onCloseClick on the
 * activity given at construction.
 */
package com.zenmeria.erguo.assessment;

import android.view.View;

public final class IntroFirstClickListener implements View.OnClickListener {
	public final AssessmentIntroActivity activity;
	public IntroFirstClickListener(AssessmentIntroActivity a) { this.activity = a; }
	@Override public final void onClick(View x) { activity.onCloseClick(x); }
}
