/*
 * Serves ad images from a static memory cache shared by all callers. get splits the URLs into
 * cache hits and misses. If every URL hits, the listener is answered at once; otherwise the misses
 * are loaded with one BitmapBatchLoader, stored in the cache, and merged with the hits.
 * byteArrayToBitmap decodes raw image bytes at a reduced size.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.tormevex.sdk.other.BitmapBatchLoader;
import com.tormevex.sdk.other.ImageBatchLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches ad images and keeps them in a memory cache, so images fetched ahead of showing an ad
 * come from memory when it is shown.
 */
public class ImageService {

    public interface ImageServiceListener {
        void onSuccess(Map<String, Bitmap> images);

        void onFail();
    }

    /**
     * The limit is measured in bytes of bitmap memory (8 MiB), because sizeOf counts each bitmap's
     * byte count; the least recently used images are dropped first when it fills.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /** The listener gets every URL's bitmap on the main thread, or onFail when one could not be had. */
    public static void get(Context context, List<String> urls, final ImageServiceListener listener) {
        final Map<String, Bitmap> found = new HashMap<String, Bitmap>();
        List<String> missing = new ArrayList<String>();
        for (String url : urls) {
            // A null URL skips the lookup, since LruCache does not accept null keys, and goes to
            // the missing list instead.
            Bitmap cached = url == null ? null : CACHE.get(url);
            if (cached != null) {
                found.put(url, cached);
            } else {
                missing.add(url);
            }
        }
        // When every image is cached, onSuccess runs before get returns, on the caller's thread.
        if (missing.isEmpty()) {
            listener.onSuccess(found);
            return;
        }
        new BitmapBatchLoader(missing, new ImageBatchLoader.BatchCompleteListener<Bitmap>() {
            @Override
            public void onComplete(Map<String, Bitmap> images) {
                for (Map.Entry<String, Bitmap> e : images.entrySet()) {
                    // A single null bitmap fails the whole batch, but bitmaps met earlier in the
                    // loop are already in the cache.
                    if (e.getValue() == null) {
                        listener.onFail();
                        return;
                    }
                    CACHE.put(e.getKey(), e.getValue());
                }
                found.putAll(images);
                listener.onSuccess(found);
            }

            @Override
            public void onFailure() {
                listener.onFail();
            }
        }, 1).start();
    }

    public static Bitmap byteArrayToBitmap(byte[] bytes, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values below 1 become 1 (full size); for example, 4 decodes at a quarter of the width
        // and height, about 1/16 of the pixels.
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
