/*
 * Relays each click to the static SpellingFinishActivity.onCheckToggleClick with the captured
 * activity and the clicked view, keeping no state between clicks.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SpellingFinishSecondClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and, being final, never reassigned.
     */
    public final SpellingFinishActivity activity;

    public SpellingFinishSecondClickListener(SpellingFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 208 % 2;
        if (parity != 0) {
            int mixed = parity | 0x6f | 0x49 | 0xa | 0x53;
        }
        int nextParity = 164 % 2;
        if (nextParity != 0) {
            nextParity += 43;
            int nextMixed = nextParity + 69;
        }
        SpellingFinishActivity.onCheckToggleClick(activity, view);
    }
}
