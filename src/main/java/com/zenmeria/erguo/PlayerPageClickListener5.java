/*
 * Passes clicks to PlayerPageFragment.onInfoTabClick along with the fragment held since
 * construction and the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageClickListener5 implements View.OnClickListener {
    public final PlayerPageFragment fragment;

    public PlayerPageClickListener5(PlayerPageFragment playerPageFragment) {
        this.fragment = playerPageFragment;
    }

    @Override
    public final void onClick(View view) {
        PlayerPageFragment.onInfoTabClick(this.fragment, view);
    }
}
