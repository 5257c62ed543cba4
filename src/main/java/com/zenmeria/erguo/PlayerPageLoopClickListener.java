/*
 * Click listener storing one PlayerPageFragment; each click forwards the fragment and the clicked
 * view to the static PlayerPageFragment.onLoopClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageLoopClickListener
implements View.OnClickListener {
	public final PlayerPageFragment fragment;
	
	public PlayerPageLoopClickListener(PlayerPageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 216 % 2;
		if (first != 0) {
			int firstMix = (3 - first) * 34 + 115;
		}
		int second = 222 % 2;
		if (second != 0) {
			int secondMix = (second & 0x68 ^ 0x67) * 55 & 0x50;
		}
		// Each click makes its own call; nothing here remembers or filters earlier clicks.
		PlayerPageFragment.onLoopClicked(this.fragment, view);
	}
}
