/*
 * Click listener made for one item position of SvipActivity.PlanAdapter; each click calls
 * PlanAdapter.onItemClick with that adapter, the stored position and the clicked View.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class SvipPlanClickListener implements View.OnClickListener {
    public final SvipActivity.PlanAdapter adapter;
    /**
     * Position fixed when the listener is made; if items are later moved or removed, the click
     * still reports this stored value.
     */
    public final int position;

    public SvipPlanClickListener(SvipActivity.PlanAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int i = 86 % 2;
        if (i != 0) {
            int i2 = 90 - (73 - i ^ 0x17) * 120;
        }
        int i3 = 90 % 2;
        if (i3 != 0) {
            int i4 = ((9 - i3) * 59 | 0x1c) & 0x29;
        }
        SvipActivity.PlanAdapter.onItemClick(adapter, position, view);
    }
}
