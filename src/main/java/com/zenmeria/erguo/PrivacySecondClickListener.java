/*
 * Sends any click on its view to PrivacyActivity.openPrivacyPolicy with the stored activity and
 * the view, without checking the view's id.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class PrivacySecondClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;

    public PrivacySecondClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrivacyActivity.openPrivacyPolicy(activity, view);
    }
}
