/*
 * Passes the image-caching outcome for one parsed multi-native ad back to that ad's own listener.
 * Cached images complete the load with the parsed ad, and a caching failure passes the error code
 * through.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.CustomEventNative;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.TataCustomEventMultiNative;

public class MultiNativeImageListener implements CustomEventNative.ImageListener {
    final TataCustomEventMultiNative.ParsedNativeAd request;

    public MultiNativeImageListener(TataCustomEventMultiNative.ParsedNativeAd request) {
        this.request = request;
    }

    @Override
    public void onImagesCached() {
        request.listener.onNativeAdLoaded(request);
    }

    @Override
    public void onImagesFailedToCache(NativeErrorCode errorCode) {
        request.listener.onNativeAdFailed(errorCode);
    }
}
