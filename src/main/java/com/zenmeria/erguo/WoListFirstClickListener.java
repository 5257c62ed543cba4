package com.zenmeria.erguo;

import android.view.View;

/**
 * Clicks go to onLearningRecordClick on the fragment given at construction, not to whichever
 * fragment is current.
 */
public final class WoListFirstClickListener implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListFirstClickListener(WoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The arithmetic below has no effect.
        int parity = 18 % 2;
        if (parity != 0) {
            int mixed = 68 - (parity | 0x55) & 0x50 & 0x25;
        }
        int nextParity = 228 % 2;
        if (nextParity != 0) {
            int nextMixed = (116 - nextParity ^ 0x65) + 88;
        }
        WoListFragment.onLearningRecordClick(fragment, view);
    }
}
