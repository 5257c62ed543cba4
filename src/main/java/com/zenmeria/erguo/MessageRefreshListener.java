/*
 * Answers a swipe-to-refresh gesture by calling the static MessageActivity.reloadMessages on the
 * activity captured at construction; onRefresh takes no arguments, so the activity is the only
 * input.
 */
package com.zenmeria.erguo;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class MessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MessageActivity activity;

    public MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // The arithmetic below has no effect.
        int parity = 242 % 2;
        if (parity != 0) {
            int mixed = (parity | 0x5e) * 21;
        }
        int nextParity = 202 % 2;
        if (nextParity != 0) {
            int nextMixed = 108 - (nextParity ^ 0x19) + 23;
        }
        // Called once for each refresh gesture the layout reports.
        MessageActivity.reloadMessages(activity);
    }
}
