/*
 * Feeds each per-ad result back to a BatchNativeAdLoader. A success appends the ad to the loader's
 * ads list, and both outcomes call onAdParsed, so every ad advances the loader exactly once.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.CustomEventNative;
import com.tormevex.sdk.nativeads.NativeAdInterface;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.TataCustomEventMultiNative;

/**
 * Collects each parsed ad of a batch; an ad that failed (its images, say) is left out and the
 * batch still completes.
 */
public class AdParseListener implements CustomEventNative.CustomEventNativeListener {
    final TataCustomEventMultiNative.BatchNativeAdLoader loader;

    public AdParseListener(TataCustomEventMultiNative.BatchNativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onNativeAdLoaded(NativeAdInterface nativeAd) {
        loader.ads.add(nativeAd);
        // The ad is added before onAdParsed, so it is already in the list when the loader reacts.
        loader.onAdParsed();
    }

    @Override
    public void onNativeAdFailed(NativeErrorCode errorCode) {
        Logger2.log("An ad of the batch failed: " + errorCode);
        // This is the same call as on success, so a failure advances the loader just as a success
        // does.
        loader.onAdParsed();
    }
}
