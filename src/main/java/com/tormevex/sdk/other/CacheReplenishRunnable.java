/*
 * Delayed task posted by CacheNetworkListener after a failure. It clears the retry flag before
 * refilling, so replenishCache no longer sees a retry pending.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.TataCacheNative;

public class CacheReplenishRunnable implements Runnable {

    final TataCacheNative cache;

    public CacheReplenishRunnable(TataCacheNative cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        cache.mRetryInFlight = false;
        cache.replenishCache();
    }
}
