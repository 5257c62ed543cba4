package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class SvipClickListener implements View.OnClickListener {
	public final SvipActivity activity;
	public SvipClickListener(SvipActivity activity) {
		this.activity = activity;
	}
	/**
	 * Forwards the click, with the clicked view, to the activity's static handler.
	 */
	@Override
	public final void onClick(View view) {
		SvipActivity.onOpenVipClick(activity, view);
	}
}
