/*
 * Relays each click to the static SpellingFinishActivity.onSkipSummaryClick, passing the activity
 * captured when the listener was made and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SpellingFinishFirstClickListener implements View.OnClickListener {
    public final SpellingFinishActivity activity;

    public SpellingFinishFirstClickListener(SpellingFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 86 % 2;
        if (parity != 0) {
            int mixed = parity * 106 ^ 0x4c ^ 0x1e;
        }
        int nextParity = 230 % 2;
        if (nextParity != 0) {
            int nextMixed = 117 - (nextParity * 64 ^ 0x2c) + 49;
        }
        // Activity first, then view, following the order of the static handler's parameters.
        SpellingFinishActivity.onSkipSummaryClick(activity, view);
    }
}
