/*
 * Forwards an ad's self-tracked impression and click to its NativeResponse through
 * recordImpression and recordClick, with no view.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeAdInterface;
import com.tormevex.sdk.nativeads.NativeResponse;

/**
 * Passes impressions and clicks that an ad tracks itself to its response.
 */
public class NativeAdEventListener implements NativeAdInterface.NativeEventListener {
    final NativeResponse response;

    public NativeAdEventListener(NativeResponse response) {
        this.response = response;
    }

    @Override
    public void onAdImpressed() {
        response.recordImpression(null);
    }

    @Override
    public void onAdClicked() {
        response.recordClick(null);
    }
}
