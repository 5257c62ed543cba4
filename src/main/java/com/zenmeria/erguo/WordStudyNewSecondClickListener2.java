/*
 * Click listener holding one WordStudyNewActivity; each click calls onStudy1Clicked on that
 * activity with the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WordStudyNewSecondClickListener2
implements View.OnClickListener {
	public final WordStudyNewActivity activity;
	
	public WordStudyNewSecondClickListener2(WordStudyNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 136 % 2;
		if (first != 0) {
			int firstMix = 48 - first + 110;
		}
		int second = 198 % 2;
		if (second != 0) {
			int secondMix = second * 87 + 88 | 0x20;
		}
		// This is an instance call, so a null activity from the constructor throws
		// NullPointerException here.
		this.activity.onStudy1Clicked(view);
	}
}
