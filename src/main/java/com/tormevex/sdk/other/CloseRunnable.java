/*
 * Posted work that hides the MediaView's countdown button and progress bar. GONE, unlike
 * INVISIBLE, also frees their layout space.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.video.MediaView;

/** Once the end card shows, the countdown and the spinner go. */
public class CloseRunnable implements Runnable {
    final MediaView mediaView;

    public CloseRunnable(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void run() {
        mediaView.countdownButton.setVisibility(View.GONE);
        mediaView.progressBar.setVisibility(View.GONE);
    }
}
