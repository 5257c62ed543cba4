/*
 * Forwards a media player error to the MediaView's listener when one is set.
 */
package com.tormevex.sdk.other;

import android.media.MediaPlayer;

import com.tormevex.sdk.video.MediaView;

public class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final MediaView mediaView;

    public MediaErrorListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (this.mediaView.listener != null) {
            this.mediaView.listener.onError(this.mediaView, MediaView.videoAd);
        }

        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }
}
