package com.zenmeria.erguo;

import android.view.View;

public final class WoListFragmentAltClick implements View.OnClickListener {

    public final WoListFragment fragment;

    public WoListFragmentAltClick(WoListFragment woListFragment) {
        this.fragment = woListFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 34 % 2;
        if (i != 0) {
            int j = 110 - (i ^ 28);
        }
        int k = 236 % 2;
        if (k != 0) {
            int n = 1 - (k ^ 115 ^ 30) + 94;
        }
        // Clicks go to WoListFragment.onSvipClick. WoListFragmentClick sends clicks on the same
        // fragment type to onAvatarClick.
        WoListFragment.onSvipClick(this.fragment, view);
    }
}
