/*
 * Base for parsers that turn one ad server response into a native ad and report either the parsed
 * ad or a NativeErrorCode through the listener. ImageListener is the callback that
 * BaseForwardingNativeAd.preCacheImages uses for image pre-caching.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;

import java.util.Map;

/**
 * Turns one ad server response into native ads. serverExtras carries the response body under
 * "response_body_key"; localExtras the caller's flags.
 */
public abstract class CustomEventNative {

    public interface CustomEventNativeListener {
        void onNativeAdLoaded(NativeAdInterface nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }

    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }

    public abstract void loadNativeAd(Context context, CustomEventNativeListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);
}
