/*
 * Click listener holding one WordStudyNewActivity; each click calls onExampleSoundClicked on that
 * activity with the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyViewClickListener
implements View.OnClickListener {
	public final WordStudyNewActivity activity;
	
	public WordStudyViewClickListener(WordStudyNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 120 % 2;
		if (first != 0) {
			int firstMix = (21 - first) * 104 | 0x10;
		}
		int second = 78 % 2;
		if (second != 0) {
			second += 105;
			int secondMix = second | 0x33;
		}
		// The clicked view is the only argument passed.
		this.activity.onExampleSoundClicked(view);
	}
}
