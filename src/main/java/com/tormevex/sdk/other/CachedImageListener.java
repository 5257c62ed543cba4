/*
 * Adapts an ImageService result to the custom-event image listener. A success reports that the
 * images are cached without passing the bitmaps on, and a failure reports IMAGE_DOWNLOAD_FAILURE.
 */
package com.tormevex.sdk.other;

import android.graphics.Bitmap;

import com.tormevex.sdk.nativeads.CustomEventNative;
import com.tormevex.sdk.nativeads.ImageService;
import com.tormevex.sdk.nativeads.NativeErrorCode;

import java.util.Map;

public class CachedImageListener implements ImageService.ImageServiceListener {
    final CustomEventNative.ImageListener listener;

    public CachedImageListener(CustomEventNative.ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Map<String, Bitmap> imageData) {
        listener.onImagesCached();
    }

    @Override
    public void onFail() {
        listener.onImagesFailedToCache(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
    }
}
