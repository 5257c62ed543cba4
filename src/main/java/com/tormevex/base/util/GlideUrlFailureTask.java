/*
 * Runnable that, when run, calls the one-argument-callback form of GlideUtilKt.notifyFailed with
 * the stored callback.
 */
package com.tormevex.base.util;

import kotlin.jvm.functions.Function1;

public final class GlideUrlFailureTask implements Runnable {
    public final Function1 callback;

    public GlideUrlFailureTask(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        GlideUtilKt.notifyFailed(this.callback);
    }
}
