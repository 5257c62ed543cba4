/*
 * Forwards a click to the static OrderListActivity.finishActivity, passing the activity held since
 * construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class OrderListClickListener implements View.OnClickListener {
    public final OrderListActivity activity;

    public OrderListClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        OrderListActivity.finishActivity(activity, v);
    }
}
