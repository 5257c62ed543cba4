/*
 * Handles a click on a message row by calling MessageAdapter.onRowClick with the adapter and the
 * row bound when this listener was created, plus the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

import com.zenmeria.erguo.expose.MessageWrapper;

public final class MessageRowClickListener2 implements View.OnClickListener {
    public final MessageActivity.MessageAdapter adapter;
    public final MessageWrapper.MessageRow row;

    public MessageRowClickListener2(MessageActivity.MessageAdapter messageAdapter, MessageWrapper.MessageRow row) {
        this.adapter = messageAdapter;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        MessageActivity.MessageAdapter.onRowClick(this.adapter, this.row, view);
    }
}
