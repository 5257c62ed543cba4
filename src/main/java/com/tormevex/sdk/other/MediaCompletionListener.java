/*
 * Handles the end of video playback. It records full playback, moves the view's position to the
 * end, notifies the listener and resets the saved resume position to 0, both in the store and on
 * the ad, so the next play starts over. It then hides the countdown and call-to-action buttons and
 * either replays through the ad's strategy or dismisses the view.
 */
package com.tormevex.sdk.other;

import android.media.MediaPlayer;
import android.view.View;

import com.tormevex.sdk.video.MediaView;
import com.tormevex.sdk.video.VideoEventBroadcastReceiver;

public class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaView mediaView;

    public MediaCompletionListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        MediaView.videoAd.recordPlayPercentage(this.mediaView.getContext(), 1.0F);
        this.mediaView.position = this.mediaView.videoPlayView.getDuration();
        if (this.mediaView.listener != null) {
            this.mediaView.listener.onComplete(this.mediaView, MediaView.videoAd);
        }

        VideoPositionStore.savePosition(this.mediaView.getContext(), MediaView.videoAd.getVideoUrl(), 0);
        MediaView.videoAd.setVideoPosition(0);
        this.mediaView.countdownButton.setVisibility(View.GONE);
        this.mediaView.ctaButton.setVisibility(View.GONE);
        if (MediaView.videoAd.getStrategy().isCyclePlay()) {
            MediaView.videoAd.getStrategy().loadVideo(MediaView.videoAd, this.mediaView.videoPlayView, this.mediaView.getContext());
        } else {
            this.mediaView.dismiss();
        }

        // Appending the ad unit id to the action lets receivers tell play-end events of different
        // ad units apart.
        VideoEventBroadcastReceiver.sendAction(this.mediaView.getContext(), "com.tormevex.action.play.end" + MediaView.videoAd.getNativeResponse().getAdUnitId());
    }
}
