/*
 * Click listener holding one VerifyCodeActivity; each click passes that activity and the clicked
 * view to the static VerifyCodeActivity.onBackClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class VerifyCodeClickListener3
implements View.OnClickListener {
	public final VerifyCodeActivity activity;
	
	public VerifyCodeClickListener3(VerifyCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 128 % 2;
		if (first != 0) {
			int firstMix = (49 - first | 0xc) * 3;
		}
		int second = 246 % 2;
		if (second != 0) {
			second += 18;
			int secondMix = 74 - (second ^ 0x70) | 0x1a;
		}
		// What the back action does is decided entirely inside onBackClick; this listener adds no
		// checks of its own.
		VerifyCodeActivity.onBackClick(this.activity, view);
	}
}
