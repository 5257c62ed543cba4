/*
 * Handles MediaPlayer errors for a VideoPlayView: it logs both codes, hides any controller, clears
 * isStartLoad, then offers the error to the view's own error listener. Every path returns true, so
 * MediaPlayer treats the error as handled and does not go on to call its completion listener.
 */
package com.tormevex.sdk.other;

import android.media.MediaPlayer;
import android.util.Log;

import com.tormevex.sdk.video.VideoPlayView;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final VideoPlayView videoView;

    public VideoErrorListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {

        Log.d(videoView.TAG, "Error: " + framework_err + "," + impl_err);
        if (videoView.mMediaController != null) {

            videoView.mMediaController.hide();
        }
        videoView.isStartLoad = false;

        if (videoView.mOnErrorListener != null) {
            if (videoView.mOnErrorListener.onError(videoView.mMediaPlayer, framework_err, impl_err)) {
                return true;
            }
        }

        if (videoView.getWindowToken() != null) {
            videoView.mContext.getResources();
        }
        return true;
    }
}
