/*
 * Function0 that captures an image view, a URL string and a cache flag, and on invoke passes them
 * to GlideUtilKt.loadUrlPlainTarget, returning that call's result.
 */
package com.tormevex.base.util;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class GlideUrlLoader implements Function0 {
    public final ImageView imageView;
    public final String url;
    public final boolean useCache;

    public GlideUrlLoader(ImageView imageView, String url, boolean useCache) {
        this.imageView = imageView;
        this.url = url;
        this.useCache = useCache;
    }

    @Override
    public final Object invoke() {
        return GlideUtilKt.loadUrlPlainTarget(this.imageView, this.url, this.useCache);
    }
}
