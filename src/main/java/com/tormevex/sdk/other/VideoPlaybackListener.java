/*
 * Listener of the MediaView on TataVideoActivity. Start, stop and error become broadcasts whose
 * action name ends with the ad unit id, so only the receiver for that unit reacts. Completion and
 * error make the close button visible. Position updates are copied into the shared
 * MediaView.videoAd, which ProgressTimerTask reads.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.nativeads.NativeErrorCode;
import com.tormevex.sdk.video.MediaView;
import com.tormevex.sdk.video.NativeVideoAd;
import com.tormevex.sdk.video.TataVideoActivity;
import com.tormevex.sdk.video.VideoEventBroadcastReceiver;

/**
 * Turns the video screen's playback into the SDK's video broadcasts, and shows the close button
 * and the back area once the video has played.
 */
public class VideoPlaybackListener implements MediaView.VideoListener {
    final TataVideoActivity activity;
    final View backView;

    public VideoPlaybackListener(TataVideoActivity activity, View backView) {
        this.activity = activity;
        this.backView = backView;
    }

    /**
     * The id is appended to each action string with no separator; for example, unit "u1" gives
     * "com.tormevex.action.play.startu1".
     */
    private String adUnitId(NativeVideoAd ad) {
        return ad.getNativeResponse().getAdUnitId();
    }

    @Override
    public void onStart(MediaView mediaView, NativeVideoAd ad) {
        VideoEventBroadcastReceiver.sendAction(activity, "com.tormevex.action.play.start" + adUnitId(ad));
    }

    @Override
    public void onComplete(MediaView mediaView, NativeVideoAd ad) {
        // Neither the close button nor the back area is made visible here before the video has
        // completed.
        activity.closeButton.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop(MediaView mediaView, NativeVideoAd ad) {
        VideoEventBroadcastReceiver.sendAction(activity, "com.tormevex.action.play.stop" + adUnitId(ad));
    }

    @Override
    public void onPause(MediaView mediaView, NativeVideoAd ad) {
    }

    @Override
    public void onError(MediaView mediaView, NativeVideoAd ad) {
        // A playback error is sent as the preload-fail action with the code of
        // ERROR_VIDEO_PLAY_FAIL, so receivers handle it like a failed preload.
        VideoEventBroadcastReceiver.sendErrorAction(activity, "com.tormevex.action.video.preload.fail" + adUnitId(ad),
                NativeErrorCode.ERROR_VIDEO_PLAY_FAIL.getCode());
        // Unlike completion, an error shows only the close button; the back view is left as it
        // was.
        activity.closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoView(MediaView mediaView, boolean muted, int position, int duration) {
        // MediaView.videoAd is static and may not be set yet; the muted and duration arguments are
        // not used.
        if (MediaView.videoAd != null) {
            MediaView.videoAd.setVideoPosition(position);
        }
    }
}
