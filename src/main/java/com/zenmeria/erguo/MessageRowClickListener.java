/*
 * Click listener that pairs a MessageAdapter with one MessageRow at construction; each click
 * passes both, plus the clicked view, to the static MessageAdapter.onNormalClick.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.expose.MessageWrapper;

public final class MessageRowClickListener
implements View.OnClickListener {
	public final MessageActivity.MessageAdapter adapter;
	/**
	 * The row is fixed when the listener is built, so an item view rebound to a different row
	 * needs a new listener to report that row.
	 */
	public final MessageWrapper.MessageRow row;
	
	public MessageRowClickListener(MessageActivity.MessageAdapter adapter, MessageWrapper.MessageRow row) {
		this.adapter = adapter;
		this.row = row;
	}
	
	@Override
	public final void onClick(View view) {
		int first = 248 % 2;
		if (first != 0) {
			int firstMix = first | 5 | 0x11;
		}
		int second = 106 % 2;
		if (second != 0) {
			int secondMix = second * 52 + 119 ^ 0xf | 0x32;
		}
		MessageActivity.MessageAdapter.onNormalClick(this.adapter, this.row, view);
	}
}
