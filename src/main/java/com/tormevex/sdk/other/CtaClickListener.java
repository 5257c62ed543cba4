/*
 * Routes clicks to the native response of the static MediaView.videoAd, which all instances share.
 * When there is no current video ad, the click is ignored.
 */
package com.tormevex.sdk.other;

import android.view.View;

import com.tormevex.sdk.video.MediaView;

/** The video's call-to-action button clicks the ad. */
public class CtaClickListener implements View.OnClickListener {
    final MediaView mediaView;

    public CtaClickListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onClick(View v) {
        if (MediaView.videoAd != null) {
            MediaView.videoAd.getNativeResponse().handleCta(v);
        }
    }
}
