/*
 * Forwards every click, along with the activity captured at construction and the clicked view, to
 * the static WordSpellingActivity.onClearClick handler.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class WordSpellingSecondClickListener implements View.OnClickListener {
	public final WordSpellingActivity activity;
	public WordSpellingSecondClickListener(WordSpellingActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		WordSpellingActivity.onClearClick(activity, view);
	}
}
