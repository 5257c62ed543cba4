/*
 * Binds the same fragment type as PlayerPageClickListener2, but clicks go to onFreeEpisodeClicked,
 * so the two listeners differ only in the handler they call.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageSecondClickListener implements View.OnClickListener {
    public final PlayerPageFragment fragment;

    public PlayerPageSecondClickListener(PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        PlayerPageFragment.onFreeEpisodeClicked(this.fragment, v);
    }
}
