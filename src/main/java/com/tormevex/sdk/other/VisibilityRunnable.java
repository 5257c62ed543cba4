/*
 * Deferred task that shows a CloseableLayout's close button.
 */
package com.tormevex.sdk.other;

import com.tormevex.sdk.nativeads.CloseableLayout;

public class VisibilityRunnable implements Runnable {
    final CloseableLayout layout;
    final boolean visible;

    public VisibilityRunnable(CloseableLayout layout, boolean visible) {
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public void run() {
        // A false flag makes the task do nothing, so it never hides the button.
        if (visible) {
            layout.setCloseVisible(true);
        }
    }
}
