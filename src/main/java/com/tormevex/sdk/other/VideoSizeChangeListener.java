/*
 * On a size change, reads width and height back from the player rather than from the arguments,
 * stores them on the view and notifies mMyChangeLinstener.
 */
package com.tormevex.sdk.other;

import android.media.MediaPlayer;

import com.tormevex.sdk.video.VideoPlayView;

public class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VideoPlayView videoView;

    public VideoSizeChangeListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();
        if (videoView.mMyChangeLinstener != null) {

            videoView.mMyChangeLinstener.onSizeChanged();
        }

        // The size reads 0 while it is not yet known, so the surface is fixed only for real
        // dimensions.
        if (videoView.mVideoWidth != 0 && videoView.mVideoHeight != 0) {

            videoView.getHolder().setFixedSize(videoView.mVideoWidth, videoView.mVideoHeight);
        }
    }
}
