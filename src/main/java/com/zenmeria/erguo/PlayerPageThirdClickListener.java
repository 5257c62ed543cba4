/*
 * Delegates each click to the static PlayerPageFragment.showPlaybackSettings with the fragment
 * captured at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageThirdClickListener implements View.OnClickListener {
    public final PlayerPageFragment fragment;

    public PlayerPageThirdClickListener(PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 224 % 2;
        if (parity != 0) {
            int mixed = 86 - ((parity & 0x3e) + 39) ^ 0x3e;
        }
        int nextParity = 156 % 2;
        if (nextParity != 0) {
            int nextMixed = 47 - nextParity & 0x1a ^ 0x76;
        }
        // Runs on every click the view reports, because the listener keeps no flag to skip
        // repeats.
        PlayerPageFragment.showPlaybackSettings(fragment, view);
    }
}
