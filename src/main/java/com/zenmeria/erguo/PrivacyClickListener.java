package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the activity reachable for as long as the view holds this listener.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;

    public PrivacyClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrivacyActivity.closeActivity(activity, view);
    }
}
