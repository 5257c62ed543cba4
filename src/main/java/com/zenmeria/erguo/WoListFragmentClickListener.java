package com.zenmeria.erguo;

import android.view.View;

/**
 * Holds the fragment strongly; dropping the listener with the view releases it.
 */
public final class WoListFragmentClickListener implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListFragmentClickListener(WoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        WoListFragment.onNotesEntryClick(fragment, v);
    }
}
