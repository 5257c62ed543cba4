package com.zenmeria.erguo;

import android.view.View;

/**
 * Keeps the activity reachable for as long as the view holds this listener. The third-party
 * sharing row opens its list; any other view closes the page.
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final PrivacyActivity activity;

    public PrivacyClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.item_third_party) {
            PrivacyActivity.openThirdPartyList(activity, view);
            return;
        }
        PrivacyActivity.closeActivity(activity, view);
    }
}
