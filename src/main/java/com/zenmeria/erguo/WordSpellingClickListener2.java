/*
 * Forwards every click, with the activity captured at construction and the clicked view, to the
 * static WordSpellingActivity.onSpeakClick handler.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class WordSpellingClickListener2 implements View.OnClickListener {
	public final WordSpellingActivity activity;
	public WordSpellingClickListener2(WordSpellingActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		WordSpellingActivity.onSpeakClick(activity, view);
	}
}
