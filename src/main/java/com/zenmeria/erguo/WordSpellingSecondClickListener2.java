/*
 * Click listener holding one WordSpellingActivity; each click passes that activity and the clicked
 * view to the static onInputFieldClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordSpellingSecondClickListener2
implements View.OnClickListener {
	public final WordSpellingActivity activity;
	
	public WordSpellingSecondClickListener2(WordSpellingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 200 % 2;
		if (first != 0) {
			int firstMix = 104 - (first ^ 0x2e) & 0x4f & 0x6c;
		}
		int second = 206 % 2;
		if (second != 0) {
			int secondMix = (second | 0x6d) ^ 0xb;
		}
		// Kept apart from the listener that calls onRootClick, so the two handlers can be attached
		// to different views of the same activity.
		WordSpellingActivity.onInputFieldClick(this.activity, view);
	}
}
