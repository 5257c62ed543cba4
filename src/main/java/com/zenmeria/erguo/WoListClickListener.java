package com.zenmeria.erguo;

import android.view.View;

/**
 * Click listener forwarding its fragment and the clicked view to WoListFragment.onBackClick, or,
 * for any view other than the back button, to WoListFragment.onPrivacyClick.
 */
public final class WoListClickListener implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListClickListener(WoListFragment woListFragment) {
        this.fragment = woListFragment;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() != R.id.wo_btn_back) {
            WoListFragment.onPrivacyClick(fragment, view);
            return;
        }
        WoListFragment.onBackClick(this.fragment, view);
    }
}
