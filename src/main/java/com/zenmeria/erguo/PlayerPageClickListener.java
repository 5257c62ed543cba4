/*
 * Click listener forwarding its fixed fragment and the clicked view to
 * PlayerPageFragment.showEpisodeSheet and doing nothing else.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageClickListener implements View.OnClickListener {
    public final PlayerPageFragment fragment;

    public PlayerPageClickListener(PlayerPageFragment playerPageFragment) {
        this.fragment = playerPageFragment;
    }

    @Override
    public final void onClick(View view) {
        PlayerPageFragment.showEpisodeSheet(this.fragment, view);
    }
}
