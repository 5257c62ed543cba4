/*
 * Maps each image the SDK draws to a drawable resource and loads it only when decodeImage is
 * called with a Context.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tormevex.base.R;

/**
 * The ad SDK's button and background images, one plain placeholder colour each.
 */
public enum AdImageResource {
    BACKGROUND(R.drawable.tata_ad_background),
    LEFT_ARROW(R.drawable.tata_ad_left_arrow),
    THIN_LEFT_ARROW(R.drawable.tata_ad_thin_left_arrow),
    RIGHT_ARROW(R.drawable.tata_ad_right_arrow),
    REFRESH(R.drawable.tata_ad_refresh),
    CLOSE(R.drawable.tata_ad_close),
    VIDEO_AD_CLOSE(R.drawable.tata_ad_video_close),
    VIDEO_MUTE(R.drawable.tata_ad_video_mute),
    VIDEO_UNMUTE(R.drawable.tata_ad_video_unmute),
    CTA_BTN(R.drawable.tata_ad_cta_btn);

    private final int resId;

    AdImageResource(int resId) {
        this.resId = resId;
    }

    public Drawable decodeImage(Context context) {
        // Passing the context's theme resolves theme attributes against the caller's theme. This
        // getDrawable overload needs API 21 or later.
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
