/*
 * Function0 that captures an image view, a URL string, a cache flag and a two-argument callback,
 * and on invoke passes all four in that order to GlideUtilKt.loadUrlSizeTarget, returning its
 * result. Nothing is called until invoke runs.
 */
package com.tormevex.base.util;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GlideUrlLoadWithListener implements Function0 {
    public final ImageView imageView;
    public final String url;
    public final boolean useCache;
    public final Function2 callback;

    public GlideUrlLoadWithListener(ImageView imageView, String url, boolean useCache, Function2 callback) {
        this.imageView = imageView;
        this.url = url;
        this.useCache = useCache;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        return GlideUtilKt.loadUrlSizeTarget(this.imageView, this.url, this.useCache, this.callback);
    }
}
