/*
 * Click listener holding one WordDetailActivity; each click passes that activity and the clicked
 * view to the static confirmRemove.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordDetailClickListener6
implements View.OnClickListener {
	public final WordDetailActivity activity;
	
	public WordDetailClickListener6(WordDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 224 % 2;
		if (first != 0) {
			int firstMix = (76 - first | 0x27) + 5;
		}
		int second = 162 % 2;
		if (second != 0) {
			int secondMix = (second * 73 ^ 0x5b) & 8;
		}
		// No removal happens in this listener itself; it only forwards to confirmRemove.
		WordDetailActivity.confirmRemove(this.activity, view);
	}
}
