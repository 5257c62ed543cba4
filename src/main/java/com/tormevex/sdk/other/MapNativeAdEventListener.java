/*
 * Forwards a batch ad's own impression and click events to its NativeResponse, with no view.
 * Impressions go through tryRecordImpression and clicks through recordClick.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeAdInterface;
import com.tormevex.sdk.nativeads.NativeResponse;

/**
 * Same as NativeAdEventListener for the ads of a batch, whose impressions NativeAds reports
 * together: only the response's own state is marked here.
 */
public class MapNativeAdEventListener implements NativeAdInterface.NativeEventListener {
    final NativeResponse response;

    public MapNativeAdEventListener(NativeResponse response) {
        this.response = response;
    }

    @Override
    public void onAdImpressed() {
        response.tryRecordImpression(null);
    }

    @Override
    public void onAdClicked() {
        response.recordClick(null);
    }
}
