package com.zenmeria.erguo;

import android.view.View;

/**
 * Holds the fragment strongly while the view keeps this listener.
 */
public final class WoListClickListener implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListClickListener(WoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        WoListFragment.onDetailsClick(fragment, v);
    }
}
