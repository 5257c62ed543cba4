/*
 * Deferred call: a Function0 holding an image view and a resource id, whose invoke passes them to
 * GlideUtilKt.loadResIdPlainTarget and returns whatever that call returns.
 */
package com.tormevex.base.util;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class GlideResourceLoader implements Function0 {
    public final ImageView imageView;
    public final int resourceId;

    public GlideResourceLoader(ImageView imageView, int resourceId) {
        this.imageView = imageView;
        this.resourceId = resourceId;
    }

    @Override
    public final Object invoke() {
        return GlideUtilKt.loadResIdPlainTarget(this.imageView, this.resourceId);
    }
}
