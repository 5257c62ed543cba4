/*
 * Click listener carrying a fixed tab index; on click it passes the activity, that index and the
 * view to HomeIndexActivity.onTabClicked, so one instance is needed per index.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class HomeIndexItemClickListener implements View.OnClickListener {
    public final HomeIndexActivity activity;
    public final int tabIndex;

    public HomeIndexItemClickListener(HomeIndexActivity homeIndexActivity, int index) {
        this.activity = homeIndexActivity;
        this.tabIndex = index;
    }

    @Override
    public final void onClick(View view) {
        HomeIndexActivity.onTabClicked(this.activity, this.tabIndex, view);
    }
}
