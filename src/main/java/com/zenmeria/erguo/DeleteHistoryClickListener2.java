/*
 * Click listener bound to one DeleteHistoryDialog; each click hands that dialog and the clicked
 * view to the static DeleteHistoryDialog.actionClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class DeleteHistoryClickListener2
implements View.OnClickListener {
	public final DeleteHistoryDialog dialog;
	
	public DeleteHistoryClickListener2(DeleteHistoryDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 120 % 2;
		if (first != 0) {
			int firstMix = (107 - first ^ 0x52) & 0x39 | 0x33;
		}
		int second = 78 % 2;
		if (second != 0) {
			int secondMix = (second * 16 | 0x2f) & 0x16 | 0x52;
		}
		// The dialog captured at construction is passed first, so one listener instance acts only
		// for the dialog it was built with.
		DeleteHistoryDialog.actionClick(this.dialog, view);
	}
}
