/*
 * Ties the view's player to its drawing surface. Creating the surface stores the holder and calls
 * openVideo. A size change starts playback once the player is prepared and the surface matches the
 * video size. Destroying the surface hides the controller and resets and releases the player. The
 * holder and player fields belong to VideoPlayView, so the view and this callback share them.
 */
package com.tormevex.sdk.other;

import android.view.SurfaceHolder;

import com.tormevex.sdk.video.VideoPlayView;

public class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoPlayView videoView;

    public VideoSurfaceCallback(VideoPlayView videoView) {
        this.videoView = videoView;
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        videoView.mSurfaceWidth = w;
        videoView.mSurfaceHeight = h;
        boolean isValidState = videoView.mIsPrepared;
        boolean hasValidSize = (videoView.mVideoWidth == w && videoView.mVideoHeight == h);
        if (videoView.mMediaPlayer != null && isValidState && hasValidSize) {
            // A seek requested before preparation is applied once and then reset to 0, so later
            // surface changes do not repeat it.
            if (videoView.mSeekWhenPrepared != 0) {

                videoView.mMediaPlayer.seekTo(videoView.mSeekWhenPrepared);
                videoView.mSeekWhenPrepared = 0;
            }
            videoView.mMediaPlayer.start();
            if (videoView.mMediaController != null) {

                videoView.mMediaController.show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.mSurfaceHolder = holder;
        videoView.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.mSurfaceHolder = null;
        if (videoView.mMediaController != null) {
            videoView.mMediaController.hide();
        }
        if (videoView.mMediaPlayer != null) {
            videoView.mMediaPlayer.reset();
            videoView.mMediaPlayer.release();
            videoView.mMediaPlayer = null;
        }
    }
}
