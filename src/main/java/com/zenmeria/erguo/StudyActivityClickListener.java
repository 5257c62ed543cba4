/*
 * Forwards each click, with the activity captured at construction and the clicked view, to the
 * static StudyActivity.openWordQuiz handler.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class StudyActivityClickListener implements View.OnClickListener {
	public final StudyActivity activity;
	public StudyActivityClickListener(StudyActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		StudyActivity.openWordQuiz(activity, view);
	}
}
