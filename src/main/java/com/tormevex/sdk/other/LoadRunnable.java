/*
 * Restarts loading for a NativeAdSource when it runs on the source's handler: it clears the paused
 * flag first, so that loadNextAd does not find the source still paused.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeAdSource;

/** Posted on the source's handler: resumes and requests the next ad. */
public class LoadRunnable implements Runnable {
    final NativeAdSource source;

    public LoadRunnable(NativeAdSource source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.paused = false;
        source.loadNextAd();
    }
}
