/*
 * Sends every click on its view to AboutUsActivity.onWechatCardClicked, passing the activity held
 * since construction and the clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class AboutUsSecondClickListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    public AboutUsSecondClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AboutUsActivity.onWechatCardClicked(activity, view);
    }
}
