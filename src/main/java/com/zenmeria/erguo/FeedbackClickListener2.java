/*
 * Click listener holding one FeedbackActivity; every click passes that activity and the clicked
 * view to the static FeedbackActivity.onSubmitClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class FeedbackClickListener2
implements View.OnClickListener {
	public final FeedbackActivity activity;
	
	public FeedbackClickListener2(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 168 % 2;
		if (first != 0) {
			int firstMix = 64 - (first * 32 | 0x32) + 73;
		}
		int second = 74 % 2;
		if (second != 0) {
			second += 10;
			int secondMix = second * 6 & 0x28;
		}
		// Nothing is checked before the call, so whatever activity the constructor received
		// reaches onSubmitClicked unchanged.
		FeedbackActivity.onSubmitClicked(this.activity, view);
	}
}
