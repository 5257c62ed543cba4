/*
 * Function0 that captures an image view, a Uri and a cache flag, and on invoke passes them to
 * GlideUtilKt.loadUriPlainTarget, returning that call's result.
 */
package com.tormevex.base.util;

import android.net.Uri;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class GlideUriLoader implements Function0 {
    public final ImageView imageView;
    public final Uri uri;
    public final boolean useCache;

    public GlideUriLoader(ImageView imageView, Uri uri, boolean useCache) {
        this.imageView = imageView;
        this.uri = uri;
        this.useCache = useCache;
    }

    @Override
    public final Object invoke() {
        return GlideUtilKt.loadUriPlainTarget(this.imageView, this.uri, this.useCache);
    }
}
