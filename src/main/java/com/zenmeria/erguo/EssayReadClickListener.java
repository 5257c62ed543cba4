/*
 * Holds the title and content text views rather than an activity, and on every click passes both
 * together with the clicked view to EssayReadActivity.toggleTranslation.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.TextView;

/** 监听器：按钮点击监听器 */
public final class EssayReadClickListener implements View.OnClickListener {
	public final TextView titleView;
	public final TextView contentView;
	public EssayReadClickListener(TextView titleView, TextView contentView) {
		this.titleView = titleView;
		this.contentView = contentView;
	}
	@Override
	public final void onClick(View view) {
		EssayReadActivity.toggleTranslation(titleView, contentView, view);
	}
}
