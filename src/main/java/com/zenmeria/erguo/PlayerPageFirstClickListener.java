/*
 * Delegates each click to the static PlayerPageFragment.onShareClicked, passing the fragment
 * captured at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageFirstClickListener implements View.OnClickListener {
    /**
     * Fixed when the listener is built, so clicks reach this fragment even if another instance is
     * shown later.
     */
    public final PlayerPageFragment fragment;

    public PlayerPageFirstClickListener(PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 204 % 2;
        if (parity != 0) {
            parity += 43;
            int mixed = 114 - parity + 81 ^ 0x16;
        }
        int nextParity = 26 % 2;
        if (nextParity != 0) {
            int nextMixed = 117 - nextParity * 7;
        }
        PlayerPageFragment.onShareClicked(fragment, view);
    }
}
