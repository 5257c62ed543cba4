/*
 * Click listener pairing a SummaryAdapter with one item position; each click calls the static
 * toggleExpanded with the adapter, that position and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SummaryItemClickListener
implements View.OnClickListener {
	public final WordSummaryActivity.SummaryAdapter adapter;
	/**
	 * Bound at construction, so if items move without the listener being rebuilt, toggleExpanded
	 * still receives the old position.
	 */
	public final int position;
	
	public SummaryItemClickListener(WordSummaryActivity.SummaryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 148 % 2;
		if (first != 0) {
			int firstMix = (9 - first) * 116 * 120;
		}
		int second = 120 % 2;
		if (second != 0) {
			int secondMix = (second ^ 0x63) * 51 + 103;
		}
		WordSummaryActivity.SummaryAdapter.toggleExpanded(this.adapter, this.position, view);
	}
}
