/*
 * Click listener holding one WoListFragment; each click hands that fragment and the clicked view
 * to the static onFeedbackEntryClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WoListClickListener7
implements View.OnClickListener {
	public final WoListFragment fragment;
	
	public WoListClickListener7(WoListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 38 % 2;
		if (first != 0) {
			int firstMix = ((first | 0x49) & 0x3c & 0x6c) * 63;
		}
		int second = 168 % 2;
		if (second != 0) {
			int secondMix = (51 - second) * 97;
		}
		// Fragment first, clicked view second.
		WoListFragment.onFeedbackEntryClick(this.fragment, view);
	}
}
