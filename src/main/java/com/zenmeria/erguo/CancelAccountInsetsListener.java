/*
 * Passes every window-insets dispatch for the attached view to
 * CancelAccountActivity.applyStatusBarInsets and returns that method's result unchanged, so the
 * activity decides which insets are consumed or passed on.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** 监听器：窗口边界事件监听器 */
public final class CancelAccountInsetsListener implements OnApplyWindowInsetsListener {
	public CancelAccountInsetsListener() {
		super();
	}

	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		return CancelAccountActivity.applyStatusBarInsets(view, insets);
	}
}
