/*
 * Forwards each click, with the fragment captured at construction and the clicked view, to the
 * static WoListFragment.onOrderItemClick handler.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class WoListClickListener5 implements View.OnClickListener {
	public final WoListFragment fragment;
	public WoListClickListener5(WoListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View view) {
		WoListFragment.onOrderItemClick(fragment, view);
	}
}
