/*
 * Forwards every click on the attached view, with the dialog captured at construction, to the
 * static AgreeFirstDialog.onCloseClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class AgreeFirstClickListener implements View.OnClickListener {
	public final AgreeFirstDialog dialog;
	public AgreeFirstClickListener(AgreeFirstDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View view) {
		AgreeFirstDialog.onCloseClicked(dialog, view);
	}
}
