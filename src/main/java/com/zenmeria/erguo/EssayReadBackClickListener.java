/*
 * Forwards every click, along with the activity captured at construction, to the static
 * EssayReadActivity.closeActivity handler.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class EssayReadBackClickListener implements View.OnClickListener {
	public final EssayReadActivity activity;
	public EssayReadBackClickListener(EssayReadActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		EssayReadActivity.closeActivity(activity, view);
	}
}
