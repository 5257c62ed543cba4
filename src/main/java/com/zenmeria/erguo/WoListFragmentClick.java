package com.zenmeria.erguo;

import android.view.View;

public final class WoListFragmentClick implements View.OnClickListener {

    public final WoListFragment fragment;

    public WoListFragmentClick(WoListFragment woListFragment) {
        this.fragment = woListFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Both checks below are always false.
        int i = 222 % 2;
        if (i != 0) {
            int j = 89 - i ^ 20;
        }
        int k = 244 % 2;
        if (k != 0) {
            int n = k * 113 ^ 97;
        }
        // Clicks go to WoListFragment.onAvatarClick with the clicked view. The fragment
        // reference is fixed at construction.
        WoListFragment.onAvatarClick(this.fragment, view);
    }
}
