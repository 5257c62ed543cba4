package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the activity reachable for as long as the view holds this listener. The logout text
 * goes to onLogoutClicked, any other view to onBackClicked.
 */
public final class AboutUsClickListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    public AboutUsClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.tv_logout) {
            AboutUsActivity.onLogoutClicked(activity, view);
            return;
        }
        AboutUsActivity.onBackClicked(activity, view);
    }
}
