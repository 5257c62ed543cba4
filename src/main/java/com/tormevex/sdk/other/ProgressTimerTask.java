/*
 * Timer job that runs on each tick: it divides the shared video ad's position by its duration,
 * rounds the fraction with the given DecimalFormat and passes the result to the ad's
 * play-percentage recording.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import com.tormevex.sdk.video.MediaView;

import java.text.DecimalFormat;
import java.util.TimerTask;

/** Reports the play-percentage trackers of the video ad as it plays. */
public class ProgressTimerTask extends TimerTask {
    final DecimalFormat format;
    final Context context;

    public ProgressTimerTask(DecimalFormat format, Context context) {
        this.format = format;
        this.context = context;
    }

    @Override
    public void run() {
        // Ticks before an ad is set, or while its duration is still zero or unknown, are skipped,
        // which also avoids dividing by zero.
        if (MediaView.videoAd == null || MediaView.videoAd.getVideoDuration() <= 0) {
            return;
        }
        // For example, position 15000 over duration 60000 gives 0.25; the format decides how many
        // decimals the recorder sees.
        float percentage = Float.parseFloat(format.format(
                (double) MediaView.videoAd.getVideoPosition() / MediaView.videoAd.getVideoDuration()));
        MediaView.videoAd.recordPlayPercentage(context, percentage);
    }
}
