package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class WoListFragmentClickListener implements View.OnClickListener {
	public final WoListFragment fragment;
	public WoListFragmentClickListener(WoListFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * Delegates the click, with the clicked view, to the fragment's static handler.
	 */
	@Override
	public final void onClick(View view) {
		WoListFragment.onUserInfoClick(fragment, view);
	}
}
