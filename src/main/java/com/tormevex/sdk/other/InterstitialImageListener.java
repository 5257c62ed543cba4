/*
 * After ImageService has fetched the images, takes the bitmap stored under imageKey, inlines it as
 * a base64 PNG data URI and loads it into the interstitial's HTML web view.
 */
package com.tormevex.sdk.other;

import android.graphics.Bitmap;

import com.tormevex.sdk.nativeads.ImageService;
import com.tormevex.sdk.nativeads.TataInterstitialActivity;

import java.util.Map;

public class InterstitialImageListener implements ImageService.ImageServiceListener {
    final String imageKey;
    final TataInterstitialActivity activity;

    public InterstitialImageListener(TataInterstitialActivity activity, String imageKey) {
        this.activity = activity;
        this.imageKey = imageKey;
    }

    @Override
    public void onSuccess(Map<String, Bitmap> stringBitmapMap) {
        Bitmap bitmap = stringBitmapMap.get(imageKey);
        // A missing bitmap leaves the web view unchanged, and the failure callback does nothing
        // either.
        if (bitmap == null) {
            return;
        }

        String imageString = "data:image/png;base64," + activity.bitmaptoString(bitmap);

        activity.mHtmlInterstitialWebView.loadContent(HtmlInterstitialWebView.wrapImage(imageString));
    }

    @Override
    public void onFail() {
    }
}
