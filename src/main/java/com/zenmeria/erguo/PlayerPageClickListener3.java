/*
 * Forwards clicks to PlayerPageFragment.togglePlayPause with the fragment captured at construction
 * and the clicked view; the listener holds no other state.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageClickListener3 implements View.OnClickListener {
    public final PlayerPageFragment fragment;

    public PlayerPageClickListener3(PlayerPageFragment playerPageFragment) {
        this.fragment = playerPageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerPageFragment.togglePlayPause(this.fragment, view);
    }
}
