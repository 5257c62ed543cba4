/*
 * Function0 that captures an image view, a Uri, a cache flag and a two-argument callback, and on
 * invoke passes all four in that order to GlideUtilKt.loadUriSizeTarget, returning its result.
 * Nothing is called until invoke runs, so the holder chooses when.
 */
package com.tormevex.base.util;

import android.net.Uri;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GlideUriLoadWithListener implements Function0 {
    public final ImageView imageView;
    public final Uri uri;
    public final boolean useCache;
    public final Function2 callback;

    public GlideUriLoadWithListener(ImageView imageView, Uri uri, boolean useCache, Function2 callback) {
        this.imageView = imageView;
        this.uri = uri;
        this.useCache = useCache;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        return GlideUtilKt.loadUriSizeTarget(this.imageView, this.uri, this.useCache, this.callback);
    }
}
