/*
 * Routes every click to the commonClick instance method of the LoginActivity given at construction
 * and passes the clicked view through.
 */
package com.zenmeria.erguo;

import android.view.View;

/** 监听器：按钮点击监听器 */
public final class LoginClickListener implements View.OnClickListener {
	public final LoginActivity activity;
	public LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		this.activity.commonClick(view);
	}
}
