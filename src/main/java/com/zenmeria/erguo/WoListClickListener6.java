package com.zenmeria.erguo;

import android.view.View;

/**
 * Click handler that forwards the captured list fragment and the clicked view to
 * WoListFragment.onAssessmentClick.
 */
public final class WoListClickListener6 implements View.OnClickListener {
    public final WoListFragment fragment;

    public WoListClickListener6(WoListFragment woListFragment) {
        this.fragment = woListFragment;
    }

    @Override
    public final void onClick(View v) {
        int i = 244 % 2;
        if (i != 0) {
            int i1 = (i | 0x76) + 9 + 53;
        }
        int i1 = 12 % 2;
        if (i1 != 0) {
            int i2 = ((91 - i1 | 0x55) ^ 0x3b) + 90;
        }
        WoListFragment.onAssessmentClick(this.fragment, v);
    }
}
