/*
 * Click listener that forwards its stored PlayerPageFragment and the clicked view to the static
 * PlayerPageFragment.onBackClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageSecondClickListener2 implements View.OnClickListener {
    /**
     * Set once by the constructor; the fragment onBackClicked receives as its first argument.
     */
    public final PlayerPageFragment fragment;

    public PlayerPageSecondClickListener2(PlayerPageFragment playerPageFragment) {
        this.fragment = playerPageFragment;
    }

    @Override
    public final void onClick(View v) {
        int i = 46 % 2;
        if (i != 0) {
            int i1 = (i | 1) + 87;
        }
        int i1 = 74 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x73) * 68;
        }
        PlayerPageFragment.onBackClicked(this.fragment, v);
    }
}
