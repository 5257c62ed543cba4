/*
 * Window-insets listener that keeps one LinearLayout and returns what
 * PhoneLoginActivity.applyInsetsPadding computes from that layout, the dispatching view and the
 * insets.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PhoneLoginInsetsListener
implements OnApplyWindowInsetsListener {
	/**
	 * Separate from the view passed to onApplyWindowInsets, so the listener can sit on one view
	 * while handing on a different layout.
	 */
	public final LinearLayout layout;
	
	public PhoneLoginInsetsListener(LinearLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		int first = 120 % 2;
		if (first != 0) {
			int firstMix = 78 - (53 - first) & 0x78;
		}
		int second = 108 % 2;
		if (second != 0) {
			int secondMix = second ^ 0x22 ^ 0x16;
		}
		// The stored layout goes first, then the dispatching view and the insets.
		return PhoneLoginActivity.applyInsetsPadding(this.layout, view, insets);
	}
}
