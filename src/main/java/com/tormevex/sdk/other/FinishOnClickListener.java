/*
 * Click handler that finishes the interstitial activity, so any view it is attached to acts as a
 * dismiss control.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.nativeads.TataInterstitialActivity;

public class FinishOnClickListener implements View.OnClickListener {
    final TataInterstitialActivity activity;

    public FinishOnClickListener(TataInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
