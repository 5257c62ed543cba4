/*
 * Checked-change listener holding one WordStudyNewActivity; each toggle calls
 * onAutoPronunciationToggled on it with the button and its new checked state.
 */
package com.zenmeria.erguo;

import android.widget.CompoundButton;

public final class WordStudyCheckListener
implements CompoundButton.OnCheckedChangeListener {
	public final WordStudyNewActivity activity;
	
	public WordStudyCheckListener(WordStudyNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		int first = 76 % 2;
		if (first != 0) {
			int firstMix = 39 - first | 0x40;
		}
		int second = 20 % 2;
		if (second != 0) {
			int secondMix = (second * 5 & 0x22) * 84 * 30;
		}
		// isChecked is the state after the change, passed through as is.
		this.activity.onAutoPronunciationToggled(compoundButton, isChecked);
	}
}
