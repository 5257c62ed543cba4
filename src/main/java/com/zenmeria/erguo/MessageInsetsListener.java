/*
 * Stateless window-insets listener that returns the result of MessageActivity.applyInsetsPadding
 * for the view and insets it receives.
 */
package com.zenmeria.erguo;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class MessageInsetsListener
implements OnApplyWindowInsetsListener {
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		int first = 76 % 2;
		if (first != 0) {
			int firstMix = (first & 0x57 ^ 6) & 0x3a | 0x65;
		}
		int second = 126 % 2;
		if (second != 0) {
			int secondMix = second ^ 0x16 | 0x78;
		}
		// With no fields, each call passes only its own two arguments, so the outcome never
		// depends on an earlier dispatch through this listener.
		return MessageActivity.applyInsetsPadding(view, insets);
	}
}
