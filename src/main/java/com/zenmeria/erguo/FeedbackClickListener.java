/*
 * Routes each click to the static FeedbackActivity.onBackClicked with the captured activity and
 * the clicked view; the listener keeps no state beyond that activity.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 34 % 2;
        if (parity != 0) {
            int mixed = 68 - (parity | 0x49) & 0x1e ^ 0x3c;
        }
        int nextParity = 4 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity ^ 0x73) & 0x6c & 0x46 & 0x20;
        }
        // Each click makes this call once, and repeated taps each make it again.
        FeedbackActivity.onBackClicked(activity, view);
    }
}
