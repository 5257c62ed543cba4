package com.zenmeria.erguo;

import android.view.View;

/**
 * Click listener forwarding its fragment and the clicked view to WoListFragment.onBackClick.
 */
public final class WoListClickListener implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListClickListener(WoListFragment woListFragment) {
        this.fragment = woListFragment;
    }

    @Override
    public final void onClick(View view) {
        WoListFragment.onBackClick(this.fragment, view);
    }
}
