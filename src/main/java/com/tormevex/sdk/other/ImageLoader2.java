/*
 * Loads one ad image into an ImageView through ImageService. The view is tagged with the URL
 * before the request, and the bitmap is set only if the tag still matches when the result comes
 * back, so a recycled view never shows an old ad's image.
 */
package com.tormevex.sdk.other;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tormevex.sdk.nativeads.ImageService;

import java.util.Collections;
import java.util.Map;

/**
 * Shows an ad image in an ImageView, through the ad image cache.
 */
public class ImageLoader2 {
    public static void loadImage(final String url, final ImageView imageView) {
        // An empty URL or a null view returns at once, without changing the view's tag.
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        imageView.setTag(url);
        ImageService.get(imageView.getContext(), Collections.singletonList(url), new ImageService.ImageServiceListener() {
            @Override
            public void onSuccess(Map<String, Bitmap> images) {
                // the view may have been bound to another ad meanwhile
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(images.get(url));
                }
            }

            @Override
            public void onFail() {
                // On failure the view keeps whatever image it showed before.
                Logger2.log("Unable to load ad image " + url);
            }
        });
    }
}
