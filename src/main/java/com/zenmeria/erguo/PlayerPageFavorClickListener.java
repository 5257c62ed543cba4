/*
 * Click listener holding one PlayerPageFragment; each click passes that fragment and the clicked
 * view to the static PlayerPageFragment.onFavorClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageFavorClickListener
implements View.OnClickListener {
	public final PlayerPageFragment fragment;
	
	public PlayerPageFavorClickListener(PlayerPageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 202 % 2;
		if (first != 0) {
			int firstMix = (68 - first & 0x58) + 37 & 0x6b;
		}
		int second = 158 % 2;
		if (second != 0) {
			int secondMix = (50 - second ^ 0x72) + 87 + 62;
		}
		// The fragment is held in a final field, so it stays reachable for as long as the view
		// keeps this listener.
		PlayerPageFragment.onFavorClicked(this.fragment, view);
	}
}
