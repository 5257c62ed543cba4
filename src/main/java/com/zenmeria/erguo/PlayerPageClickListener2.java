/*
 * Click adapter holding one PlayerPageFragment. Every click calls the static onVipClicked with
 * that fragment and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PlayerPageClickListener2 implements View.OnClickListener {
    public final PlayerPageFragment fragment;

    public PlayerPageClickListener2(PlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        PlayerPageFragment.onVipClicked(this.fragment, v);
    }
}
