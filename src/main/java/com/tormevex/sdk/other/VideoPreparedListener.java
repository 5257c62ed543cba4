/*
 * Once the player is prepared, forwards the event to the view's own prepared listener with the
 * view's mMediaPlayer, and only after that enables the media controller if one is set.
 */
package com.tormevex.sdk.other;

import android.media.MediaPlayer;

import com.tormevex.sdk.video.VideoPlayView;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayView videoView;

    public VideoPreparedListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        if (videoView.mOnPreparedListener != null) {
            videoView.mOnPreparedListener.onPrepared(videoView.mMediaPlayer);
        }
        if (videoView.mMediaController != null) {

            videoView.mMediaController.setEnabled(true);
        }
    }
}
