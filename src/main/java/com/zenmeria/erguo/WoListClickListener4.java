/*
 * Click adapter holding one WoListFragment. Each click hands that fragment and the clicked view to
 * the static onMemberEntryClick.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class WoListClickListener4 implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListClickListener4(WoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        WoListFragment.onMemberEntryClick(this.fragment, v);
    }
}
