/*
 * Finishes the interstitial activity when its closeable layout reports a close, so closing the ad
 * ends the whole screen.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.CloseableLayout;
import com.tormevex.sdk.nativeads.TataInterstitialActivity;

public class CloseListener implements CloseableLayout.OnCloseListener {
    final TataInterstitialActivity activity;

    public CloseListener(TataInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
