package com.zenmeria.erguo;

import android.view.View;

/**
 * Calls onWordbookClick on the fragment fixed at construction each time the view is clicked.
 */
public final class WoListSecondClickListener implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListSecondClickListener(WoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 92 % 2;
        if (parity != 0) {
            int mixed = 116 - parity ^ 0x76 ^ 6;
        }
        int nextParity = 56 % 2;
        if (nextParity != 0) {
            int nextMixed = (113 - (nextParity ^ 0x75)) * 100 & 0x3f;
        }
        WoListFragment.onWordbookClick(fragment, view);
    }
}
