package com.zenmeria.erguo;

import android.view.View;

/**
 * Holds only the activity, which stays referenced while the view keeps this listener.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;

    public PrivacyClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PrivacyActivity.openThirdPartyList(activity, v);
    }
}
