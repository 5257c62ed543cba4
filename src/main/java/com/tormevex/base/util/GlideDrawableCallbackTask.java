/*
 * Runnable that stores a two-argument callback and a drawable, both fixed at construction, and on
 * each run passes that same pair to GlideUtilKt.notifyLoaded.
 */
package com.tormevex.base.util;

import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function2;

public final class GlideDrawableCallbackTask implements Runnable {
    public final Function2 callback;
    public final Drawable drawable;

    public GlideDrawableCallbackTask(Function2 callback, Drawable drawable) {
        this.callback = callback;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        GlideUtilKt.notifyLoaded(this.callback, this.drawable);
    }
}
