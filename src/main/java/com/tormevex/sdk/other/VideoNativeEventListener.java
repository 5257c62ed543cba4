/*
 * Bridges native ad events to the video API: impressions and clicks of the underlying response are
 * passed to the TataVideo's event listener as events of its VideoAd, and the view and response
 * given here are ignored.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.video.TataVideo;

/** Impressions and clicks of the video ad go to the TataVideo's event listener. */
public class VideoNativeEventListener implements TataNative.TataNativeEventListener {
    final TataVideo tataVideo;

    public VideoNativeEventListener(TataVideo tataVideo) {
        this.tataVideo = tataVideo;
    }

    @Override
    public void onNativeImpression(View view, NativeResponse nativeResponse) {
        // The TataVideo's eventListener and videoAd must be set before the first impression, or
        // this line throws NullPointerException.
        tataVideo.eventListener.onImpression(tataVideo.videoAd);
    }

    @Override
    public void onNativeClick(View view, NativeResponse nativeResponse) {
        tataVideo.eventListener.onClick(tataVideo.videoAd);
    }
}
