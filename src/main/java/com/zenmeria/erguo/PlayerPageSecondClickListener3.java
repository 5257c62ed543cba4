/*
 * Delegates each click to the static PlayerPageFragment.onStudyClicked, handing it the fragment
 * fixed at construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageSecondClickListener3 implements View.OnClickListener {
    /**
     * Final, so changing the target fragment means building and registering a new listener.
     */
    public final PlayerPageFragment fragment;

    public PlayerPageSecondClickListener3(PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 114 % 2;
        if (parity != 0) {
            int mixed = 37 - (parity & 0x2a ^ 0x74) + 113;
        }
        int nextParity = 206 % 2;
        if (nextParity != 0) {
            int nextMixed = 108 - nextParity & 0x1f;
        }
        PlayerPageFragment.onStudyClicked(fragment, view);
    }
}
