/*
 * Forwards clicks to PlayerPageFragment.toggleBilingual, passing the fragment captured at
 * construction and the clicked view; it holds no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageNextClickListener implements View.OnClickListener {
    public final PlayerPageFragment fragment;

    public PlayerPageNextClickListener(PlayerPageFragment playerPageFragment) {
        this.fragment = playerPageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerPageFragment.toggleBilingual(this.fragment, view);
    }
}
