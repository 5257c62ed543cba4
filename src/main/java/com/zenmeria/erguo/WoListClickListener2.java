/*
 * Sends every click on its view to WoListFragment.onSettingsShortcutClick, passing the stored
 * fragment and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WoListClickListener2 implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListClickListener2(WoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        WoListFragment.onSettingsShortcutClick(fragment, view);
    }
}
