/*
 * Click listener holding one SettingsActivity; every click passes that activity and the clicked
 * view to the static SettingsActivity.onAppSettingsClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SettingsClickListener8
implements View.OnClickListener {
	public final SettingsActivity activity;
	
	public SettingsClickListener8(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 190 % 2;
		if (first != 0) {
			int firstMix = 64 - ((first ^ 0x36 | 0x50) ^ 0x33);
		}
		int second = 204 % 2;
		if (second != 0) {
			int secondMix = second ^ 0xf ^ 0x65;
		}
		// The view argument is the one that received the click, forwarded unchanged.
		SettingsActivity.onAppSettingsClick(this.activity, view);
	}
}
