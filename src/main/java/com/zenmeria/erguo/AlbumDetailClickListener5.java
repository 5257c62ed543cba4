/*
 * Click listener that keeps one AlbumDetailActivity and, on each click, passes it together with
 * the clicked view to the static AlbumDetailActivity.onWordsMoreClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AlbumDetailClickListener5
implements View.OnClickListener {
	public final AlbumDetailActivity activity;
	
	public AlbumDetailClickListener5(AlbumDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 124 % 2;
		if (first != 0) {
			int firstMix = (4 - first & 0x61) + 6 + 4;
		}
		int second = 238 % 2;
		if (second != 0) {
			int secondMix = (second | 0x73) ^ 0x21 | 0x1a;
		}
		// The activity goes first and the view second; the listener holds no other state.
		AlbumDetailActivity.onWordsMoreClick(this.activity, view);
	}
}
