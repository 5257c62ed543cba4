package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the activity referenced for as long as the view holds this listener.
 */
public final class AboutUsClickListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    public AboutUsClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AboutUsActivity.onLogoutClicked(activity, v);
    }
}
