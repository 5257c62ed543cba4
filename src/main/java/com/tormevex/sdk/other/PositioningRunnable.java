/*
 * Package-private task that hands a stored positioning result to a PositioningListener when it
 * runs, so the callback can be posted instead of called inline.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.PositioningSource;

class PositioningRunnable implements Runnable {
    final PositioningSource.PositioningListener listener;
    final PositioningResult source;

    public PositioningRunnable(PositioningResult source, PositioningSource.PositioningListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void run() {
        // source.positioning is read when the task runs, not when it is built.
        listener.onLoad(source.positioning);
    }
}
