/*
 * Sends clicks to WoListFragment.onMessageClick with the fragment stored at construction and the
 * view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WoListClickListener8 implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListClickListener8(WoListFragment woListFragment) {
        this.fragment = woListFragment;
    }

    @Override
    public final void onClick(View view) {
        WoListFragment.onMessageClick(this.fragment, view);
    }
}
