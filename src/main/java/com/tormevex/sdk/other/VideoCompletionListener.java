/*
 * When playback completes, hides any media controller, clears isStartLoad, and forwards the event
 * to the view's own completion listener, passing the view's mMediaPlayer rather than the mp
 * argument.
 */
package com.tormevex.sdk.other;

import android.media.MediaPlayer;

import com.tormevex.sdk.video.VideoPlayView;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayView videoView;

    public VideoCompletionListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        if (videoView.mMediaController != null) {

            videoView.mMediaController.hide();
        }
        videoView.isStartLoad = false;
        if (videoView.mOnCompletionListener != null) {
            videoView.mOnCompletionListener.onCompletion(videoView.mMediaPlayer);
        }
    }
}
