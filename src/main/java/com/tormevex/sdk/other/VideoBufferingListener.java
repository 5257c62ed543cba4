/*
 * Copies each MediaPlayer buffering update, a percentage from 0 to 100, straight into the play
 * view's mCurrentBufferPercentage field.
 */
package com.tormevex.sdk.other;

import android.media.MediaPlayer;

import com.tormevex.sdk.video.VideoPlayView;

public class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final VideoPlayView videoView;

    public VideoBufferingListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        videoView.mCurrentBufferPercentage = percent;
    }
}
