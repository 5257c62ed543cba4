/*
 * Function0 that captures an image view, a URL string, a cache flag and a one-argument callback,
 * and on invoke passes all four in that order to GlideUtilKt.loadUrlCallbackTarget, returning its
 * result. Nothing is called until invoke runs.
 */
package com.tormevex.base.util;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GlideUrlLoadWithCallback implements Function0 {
    public final ImageView imageView;
    public final String url;
    public final boolean useCache;
    public final Function1 callback;

    public GlideUrlLoadWithCallback(ImageView imageView, String url, boolean useCache, Function1 callback) {
        this.imageView = imageView;
        this.url = url;
        this.useCache = useCache;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        return GlideUtilKt.loadUrlCallbackTarget(this.imageView, this.url, this.useCache, this.callback);
    }
}
