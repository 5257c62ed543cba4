package com.zenmeria.erguo;

import android.view.View;

/**
 * Holds the fragment strongly; dropping the listener with the view releases it. The VIP card's
 * open button goes to WoListFragment.onSvipOpenClick, any other view to onSettingsClick.
 */
public final class WoListFragmentClickListener implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListFragmentClickListener(WoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_svip_open) {
            WoListFragment.onSvipOpenClick(fragment, v);
            return;
        }
        WoListFragment.onSettingsClick(fragment, v);
    }
}
