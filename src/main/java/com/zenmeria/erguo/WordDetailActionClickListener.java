/*
 * Forwards every click, along with the activity captured at construction and the clicked view, to
 * the static WordDetailActivity.onNextQuizClicked handler.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class WordDetailActionClickListener implements View.OnClickListener {
	public final WordDetailActivity activity;
	public WordDetailActionClickListener(WordDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		WordDetailActivity.onNextQuizClicked(activity, view);
	}
}
