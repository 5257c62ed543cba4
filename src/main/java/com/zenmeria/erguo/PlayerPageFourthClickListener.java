/*
 * Delegates each click to the static PlayerPageFragment.showEpisodeWords with the fragment
 * captured at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageFourthClickListener implements View.OnClickListener {
    public final PlayerPageFragment fragment;

    public PlayerPageFourthClickListener(PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 164 % 2;
        if (parity != 0) {
            int mixed = 110 - (parity * 109 + 38);
        }
        int nextParity = 62 % 2;
        if (nextParity != 0) {
            int nextMixed = ((nextParity * 73 | 0x29) ^ 0x13) + 117;
        }
        // The fragment is passed first, then the view, matching the handler's parameter order.
        PlayerPageFragment.showEpisodeWords(fragment, view);
    }
}
