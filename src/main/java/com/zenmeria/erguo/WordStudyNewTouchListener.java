/*
 * Routes every touch event on the attached view to the activity's onTabSwipe and returns its
 * result, so that method decides whether the event is consumed.
 */
package com.zenmeria.erguo;

import android.view.MotionEvent;
import android.view.View;

/** 监听器：触摸事件监听器 */
public final class WordStudyNewTouchListener implements View.OnTouchListener {
	public final WordStudyNewActivity activity;
	public WordStudyNewTouchListener(WordStudyNewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return activity.onTabSwipe(view, event);
	}
}
