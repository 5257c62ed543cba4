/*
 * Click listener that captures an EpisodeBottomSheet and five of its views at construction, then
 * on each click forwards all of them plus the clicked view to the static showIntroTab.
 */
package com.zenmeria.erguo;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeBottomSheetClickListener
implements View.OnClickListener {
	public final EpisodeBottomSheet sheet;
	public final ScrollView scrollView;
	public final RecyclerView recyclerView;
	/**
	 * This captured view is separate from the onClick parameter; both reach showIntroTab, the
	 * captured one before the two text views and the clicked one last.
	 */
	public final View view;
	public final TextView titleText;
	public final TextView subtitleText;
	
	public EpisodeBottomSheetClickListener(EpisodeBottomSheet sheet, ScrollView scrollView, RecyclerView recyclerView, View view, TextView titleText, TextView subtitleText) {
		this.sheet = sheet;
		this.scrollView = scrollView;
		this.recyclerView = recyclerView;
		this.view = view;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 34 % 2;
		if (first != 0) {
			int firstMix = 62 - (first ^ 0x4f);
		}
		int second = 252 % 2;
		if (second != 0) {
			int secondMix = (second ^ 0x5e ^ 0x6f ^ 0x40) * 99;
		}
		// Argument order follows constructor order, with the clicked view appended at the end.
		EpisodeBottomSheet.showIntroTab(this.sheet, this.scrollView, this.recyclerView, this.view, this.titleText, this.subtitleText, view);
	}
}
