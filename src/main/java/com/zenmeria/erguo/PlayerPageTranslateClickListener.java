/*
 * Click listener storing one PlayerPageFragment; each click forwards that fragment and the clicked
 * view to the static onTranslateClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageTranslateClickListener
implements View.OnClickListener {
	public final PlayerPageFragment fragment;
	
	public PlayerPageTranslateClickListener(PlayerPageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 96 % 2;
		if (first != 0) {
			first += 86;
			int firstMix = 18 - (first + 61);
		}
		int second = 124 % 2;
		if (second != 0) {
			int secondMix = (second & 0x67) * 21 ^ 0x74;
		}
		// The fragment field is final, so a listener cannot be pointed at another fragment after
		// construction.
		PlayerPageFragment.onTranslateClicked(this.fragment, view);
	}
}
