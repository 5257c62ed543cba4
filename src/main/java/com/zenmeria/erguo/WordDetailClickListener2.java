/*
 * Binds an option view with its column and row to a click; both the stored view and the clicked
 * view are sent to WordDetailActivity.onOptionClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class WordDetailClickListener2 implements View.OnClickListener {
	public final WordDetailActivity activity;
	public final View view;
	public final int column;
	public final int row;
	public WordDetailClickListener2(WordDetailActivity activity, View view, int column, int row) {
		this.activity = activity;
		this.view = view;
		this.column = column;
		this.row = row;
	}
	@Override
	public final void onClick(View view) {
		// this.view is the view captured at construction, distinct from the onClick parameter that
		// shadows the field name.
		WordDetailActivity.onOptionClicked(activity, this.view, column, row, view);
	}
}
