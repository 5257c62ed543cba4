/*
 * Sets up the global Universal Image Loader with defaults that skip memory caching, keep images on
 * disk, decode as RGB_565 (two bytes per pixel instead of four for ARGB_8888) and clear the target
 * view before each load. Debug logs are also enabled.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageViewerHelper {

    public static void init(Context context) {
        final DisplayImageOptions initOptions = new DisplayImageOptions
                .Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();

        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(initOptions)
                .writeDebugLogs()
                .build();

        // The loader must be initialised this way before any display call uses it.
        ImageLoader.getInstance().init(config);
    }
}
