/*
 * Forwards each click, with the activity captured at construction and the clicked view, to the
 * static WordListActivity.onCancelManageClicked handler.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class WordListActionClickListener implements View.OnClickListener {
	public final WordListActivity activity;
	public WordListActionClickListener(WordListActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		WordListActivity.onCancelManageClicked(activity, view);
	}
}
