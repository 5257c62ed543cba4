/*
 * Sends clicks to WoListFragment.onAppReviewClick with the fragment captured at construction and
 * the view that was clicked.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WoListAltClickListener implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListAltClickListener(WoListFragment woListFragment) {
        this.fragment = woListFragment;
    }

    @Override
    public final void onClick(View view) {
        WoListFragment.onAppReviewClick(this.fragment, view);
    }
}
