/*
 * Click listener holding one WordSpellingActivity; each click passes that activity and the clicked
 * view to the static onRootClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSpellingClickListener5
implements View.OnClickListener {
	public final WordSpellingActivity activity;
	
	public WordSpellingClickListener5(WordSpellingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 144 % 2;
		if (first != 0) {
			int firstMix = first * 65 * 110 * 24;
		}
		int second = 54 % 2;
		if (second != 0) {
			int secondMix = (second * 42 & 0x3e) + 116 + 19;
		}
		// Argument order is the activity, then the view that was clicked.
		WordSpellingActivity.onRootClick(this.activity, view);
	}
}
