/*
 * Click listener tied to one PlayerPageFragment; every click calls the static onLastReadingClicked
 * with that fragment first and the clicked view second.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageLastReadingClickListener
implements View.OnClickListener {
	public final PlayerPageFragment fragment;
	
	public PlayerPageLastReadingClickListener(PlayerPageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 202 % 2;
		if (first != 0) {
			int firstMix = 55 - (first ^ 0x5f ^ 0x64);
		}
		int second = 248 % 2;
		if (second != 0) {
			int secondMix = (second | 0x40 | 0x1e) + 61;
		}
		// No state is read or changed here; the whole effect of the click comes from
		// onLastReadingClicked.
		PlayerPageFragment.onLastReadingClicked(this.fragment, view);
	}
}
