/*
 * Click listener that captures two views and two text views, then on each click passes all four
 * and the clicked view to the static StudyReportActivity.selectHistoryTab.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.TextView;

public final class StudyReportClickListener
implements View.OnClickListener {
	/**
	 * The four fields reach selectHistoryTab in constructor order, firstView, secondView,
	 * firstText, secondText, so swapping constructor arguments swaps their roles there.
	 */
	public final View firstView;
	public final View secondView;
	public final TextView firstText;
	public final TextView secondText;
	
	public StudyReportClickListener(View firstView, View secondView, TextView firstText, TextView secondText) {
		this.firstView = firstView;
		this.secondView = secondView;
		this.firstText = firstText;
		this.secondText = secondText;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 74 % 2;
		if (first != 0) {
			int firstMix = 60 - (first * 9 & 0x44) | 0x49;
		}
		int second = 210 % 2;
		if (second != 0) {
			int secondMix = 98 - (second * 20 & 0x1b);
		}
		// The clicked view is appended last.
		StudyReportActivity.selectHistoryTab(this.firstView, this.secondView, this.firstText, this.secondText, view);
	}
}
