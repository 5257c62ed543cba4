/*
 * Click listener that forwards its stored PlayerPageFragment and the clicked view to the static
 * PlayerPageFragment.onAiClicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageClickListener4 implements View.OnClickListener {
    /**
     * Final field fixed at construction; it is the instance argument for onAiClicked.
     */
    public final PlayerPageFragment fragment;

    public PlayerPageClickListener4(PlayerPageFragment playerPageFragment) {
        this.fragment = playerPageFragment;
    }

    @Override
    public final void onClick(View v) {
        int i = 18 % 2;
        if (i != 0) {
            int i1 = ((i | 9) ^ 0x1a) * 13 + 50;
        }
        int i1 = 194 % 2;
        if (i1 != 0) {
            int i2 = i1 * 13 & 6;
        }
        PlayerPageFragment.onAiClicked(this.fragment, v);
    }
}
