/*
 * Handles the results of native ad requests made for TataCacheNative by writing straight to the
 * cache's request and retry fields. A success hands the ad out and then refills the cache. A
 * failure hands the error out and posts a delayed retry on the cache's handler, unless the delay
 * has reached its cap or the response was empty.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataCacheNative;
import com.tormevex.sdk.nativeads.TataNative;

public class CacheNetworkListener implements TataNative.TataNativeNetworkListener {

    final TataCacheNative cache;

    public CacheNetworkListener(TataCacheNative cache) {
        this.cache = cache;
    }

    @Override
    public void onNativeLoad(NativeResponse nativeResponse) {
        // If the cache has no native loader, the response is dropped and no cache state changes.
        if (cache.mTataNative == null) {
            return;
        }

        cache.mRequestInFlight = false;

        cache.mSequenceNumber++;

        if (!cache.isAdRepeated) {
            cache.creativeIdsColllection.add(nativeResponse.getCreativeId());
        }

        cache.resetRetryTime();
        cache.nativeAdtoSuccessBack(nativeResponse);

        cache.replenishCache();
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {

        cache.mRequestInFlight = false;

        cache.nativeAdtoFailBack(errorCode);

        // Stop retrying once the retry delay has reached 300 seconds
        if (cache.mRetryTimeMilliseconds >= 300000) {
            cache.resetRetryTime();
            return;
        }

        // An empty response stops further fetching through stopFetchAd instead of scheduling a
        // retry.
        if (errorCode == NativeErrorCode.EMPTY_AD_RESPONSE) {
            cache.resetRetryTime();
            cache.stopFetchAd = true;
            return;
        }

        cache.updateRetryTime();
        // mRetryInFlight stays true until CacheReplenishRunnable clears it when the delayed refill
        // runs.
        cache.mRetryInFlight = true;
        cache.mReplenishCacheHandler.postDelayed(cache.mReplenishCacheRunnable, cache.mRetryTimeMilliseconds);
    }
}
