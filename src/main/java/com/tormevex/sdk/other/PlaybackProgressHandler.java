/*
 * Polls playback for message code 0. Each message stores the current position on the ad, records
 * an impression and the played fraction, and updates the countdown text. It then reschedules
 * itself 100 ms later, so the loop runs until its messages are removed.
 */
package com.tormevex.sdk.other;

import android.os.Handler;
import android.os.Message;

import com.tormevex.sdk.video.MediaView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PlaybackProgressHandler extends Handler {
    final MediaView mediaView;

    public PlaybackProgressHandler(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            int currentPosition = this.mediaView.videoPlayView.getCurrentPosition();
            int duration = this.mediaView.videoPlayView.getDuration();
            MediaView.videoAd.setVideoPosition(currentPosition);
            this.mediaView.videoPlayView.getBufferPercentage();
            float percentage;
            try {
                // Rounds the played fraction to two decimals, using US symbols so parseFloat
                // always sees a "." separator. For example, 12345 of 30000 ms formats as ".41" and
                // parses to 0.41. Formatting or parsing failures record 0.
                percentage = Float.parseFloat((new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US))).format((double)currentPosition * 1.0D / (double)duration));
            } catch (Exception e) {
                Logger2.d("error occued", e);
                percentage = 0.0F;
            }

            MediaView.videoAd.getNativeResponse().recordImpression(null);
            MediaView.videoAd.recordPlayPercentage(this.mediaView.getContext(), percentage);
            // Whole seconds left, with each value truncated first, e.g. 30000 and 12345 ms give 30
            // - 12 = 18.
            int remainingSeconds = duration / 1000 - currentPosition / 1000;
            this.mediaView.countdownButton.setText(String.format("%d", new Object[]{remainingSeconds}));
            // Poll the playback progress again shortly
            this.sendEmptyMessageDelayed(0, 100L);
        }

        super.handleMessage(message);
    }
}
