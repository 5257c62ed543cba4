/*
 * Empty implementations of the TataVideo event callbacks for ready, start, impression, click,
 * stop, end, close and error. A caller can subclass it and override only the events it needs.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.video.TataVideo;
import com.tormevex.sdk.video.VideoAd;

public class VideoEventAdapter implements TataVideo.TataVideoEventListener {
    public VideoEventAdapter() {
    }

    @Override
    public void onReady(VideoAd ad) {
    }

    @Override
    public void onPlayStart(VideoAd ad) {
    }

    @Override
    public void onImpression(VideoAd ad) {
    }

    @Override
    public void onClick(VideoAd ad) {
    }

    @Override
    public void onPlayStop(VideoAd ad) {
    }

    @Override
    public void onPlayEnd(VideoAd ad, String action) {
    }

    @Override
    public void onClosed(VideoAd ad) {
    }

    @Override
    public void onError(VideoAd ad, NativeErrorCode code) {
    }
}
