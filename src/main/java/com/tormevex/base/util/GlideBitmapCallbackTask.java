/*
 * Runnable that, when run, calls GlideUtilKt.notifyFailed with the two-argument callback it was
 * built with.
 */
package com.tormevex.base.util;

import kotlin.jvm.functions.Function2;

public final class GlideBitmapCallbackTask implements Runnable {
    public final Function2 callback;

    public GlideBitmapCallbackTask(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        GlideUtilKt.notifyFailed(this.callback);
    }
}
