/*
 * Network listener for TataVideo's load. On success it first passes the raw response to the
 * caller's onLoad, then builds a VideoAd from it. It registers a VideoEventBroadcastReceiver on
 * the context for that video's events, runs the response's rewarded-video check and finally passes
 * the VideoAd to onSuccess. A failure passes the error code straight on.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.video.TataVideo;
import com.tormevex.sdk.video.VideoAd;
import com.tormevex.sdk.video.VideoEventBroadcastReceiver;

/**
 * Makes a loaded response a video ad of the TataVideo: listens for its video broadcasts, prepares
 * (fetches) the video, then tells the caller.
 */
public class VideoLoadListener implements TataNative.TataNativeNetworkListener {
    final TataVideo tataVideo;
    final TataVideo.TataVideoListener listener;
    final Context context;

    public VideoLoadListener(TataVideo tataVideo, TataVideo.TataVideoListener listener, Context context) {
        this.tataVideo = tataVideo;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onNativeLoad(NativeResponse nativeResponse) {
        listener.onLoad(nativeResponse);
        // The VideoAd and the receiver are stored on the TataVideo before onSuccess, so the caller
        // can play the ad and receive its events at once.
        tataVideo.videoAd = new VideoAd(nativeResponse);
        tataVideo.broadcastReceiver = new VideoEventBroadcastReceiver(tataVideo);
        // The receiver is registered before onSuccess, so no playback broadcast sent after the
        // caller starts the video is missed.
        tataVideo.broadcastReceiver.register(context);
        nativeResponse.checkAndInitRewardedVideo();
        listener.onSuccess(tataVideo.videoAd);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        listener.onFail(errorCode);
    }
}
