/*
 * Forwards each click, with the activity captured at construction and the clicked view, to the
 * static WordListActivity.onDeleteClicked handler.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class WordListClickListener2 implements View.OnClickListener {
	public final WordListActivity activity;
	public WordListClickListener2(WordListActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		WordListActivity.onDeleteClicked(activity, view);
	}
}
