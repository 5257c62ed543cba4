/*
 * Window-insets listener that stores four padding values at construction and, on each insets
 * dispatch, returns whatever FeedbackActivity.applyWindowInsets computes from those values, the
 * view and the incoming insets.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class FeedbackInsetsListener
implements OnApplyWindowInsetsListener {
	/**
	 * These four are final, so every dispatch passes the same left, top, right and bottom values
	 * to applyWindowInsets, in that order.
	 */
	public final int paddingLeft;
	public final int paddingTop;
	public final int paddingRight;
	public final int paddingBottom;
	
	public FeedbackInsetsListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = paddingBottom;
	}
	
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		int first = 52 % 2;
		if (first != 0) {
			int firstMix = first * 68 * 86;
		}
		int second = 178 % 2;
		if (second != 0) {
			int secondMix = 62 - second * 85 * 117;
		}
		// The returned insets object is what this listener gives back to the framework, so how the
		// insets are consumed is decided inside applyWindowInsets.
		return FeedbackActivity.applyWindowInsets(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom, view, insets);
	}
}
