/*
 * Second listener for MessageActivity, forwarding the stored activity and the clicked view to the
 * static MessageActivity.onReadAllClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class MessageSecondClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and passed as the explicit instance argument, since
     * onReadAllClick is static.
     */
    public final MessageActivity activity;

    public MessageSecondClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = 44 % 2;
        if (i != 0) {
            int i1 = ((i ^ 0x71) & 0x40) + 100 & 0x35;
        }
        int i1 = 116 % 2;
        if (i1 != 0) {
            i1 += 37;
            int i2 = 43 - i1 & 0x41 & 0x74;
        }
        MessageActivity.onReadAllClick(this.activity, v);
    }
}
