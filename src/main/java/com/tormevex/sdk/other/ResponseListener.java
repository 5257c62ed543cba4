/*
 * Network listener of one NativeAdSource; on each load result it updates the source's shared
 * fields directly.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeAdSource;
import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;

/**
 * Fills the source's cache with each loaded ad and asks for the next; after a failure it waits the
 * source's retry delay, which doubles each time up to its cap.
 */
public class ResponseListener implements TataNative.TataNativeNetworkListener {
    final NativeAdSource source;

    public ResponseListener(NativeAdSource source) {
        this.source = source;
    }

    @Override
    public void onNativeLoad(NativeResponse nativeResponse) {
        // Cleared first in both paths so the source may start another request.
        source.loading = false;
        source.adPosition++;
        NativeAdSource.incrementLoadCount(source);
        source.resetRetryDelay();
        // Each response is stamped with the current uptime, so the cache can later drop it as too
        // old.
        source.responses.add(new TimestampedItem<NativeResponse>(nativeResponse));
        source.loadNextAd();
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        source.loading = false;
        // The check runs before the increase: once the delay has reached 300000 ms, it is reset
        // and nothing is rescheduled, so loading stops until something else starts it again.
        if (source.retryDelay >= 300000) {
            source.resetRetryDelay();
            return;
        }
        source.increaseRetryDelay();
        // The source is marked paused while loadTask waits on the source's handler for the new,
        // longer delay.
        source.paused = true;
        source.handler.postDelayed(source.loadTask, source.retryDelay);
    }
}
