/*
 * Starts a native video ad in a VideoPlayView. It plays from the local cache when the ad's URL has
 * been cached, streams the URL otherwise, and starts playback right after setting the path.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import com.tormevex.sdk.video.NativeVideoAd;
import com.tormevex.sdk.video.VideoPlayView;

public class VideoPlayStarter {
    public VideoPlayStarter() {
    }

    public void playVideo(NativeVideoAd ad, VideoPlayView view, Context context) {
        // Prefer the locally cached copy of the video when present
        if (VideoCacheUtil.isCached(ad.getVideoUrl())) {
            view.setVideoPath(VideoCacheUtil.getVideoPath(ad.getVideoUrl()));
        } else {
            view.setVideoPath(ad.getVideoUrl());
        }

        view.start();
    }
}
