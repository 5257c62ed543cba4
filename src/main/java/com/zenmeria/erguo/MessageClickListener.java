/*
 * Click listener that passes its stored MessageActivity and the clicked view to the static
 * MessageActivity.onBackClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class MessageClickListener implements View.OnClickListener {
    /**
     * Final reference set by the constructor; it is the instance argument for onBackClick.
     */
    public final MessageActivity activity;

    public MessageClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = 234 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x70) * 73 * 4;
        }
        int i1 = 232 % 2;
        if (i1 != 0) {
            int i2 = 19 - (i1 ^ 0x51);
        }
        MessageActivity.onBackClick(this.activity, v);
    }
}
