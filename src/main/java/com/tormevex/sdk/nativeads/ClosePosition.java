/*
 * Lists the four corners of an interstitial where the close or skip button can sit, each paired
 * with its Gravity flags.
 */
package com.tormevex.sdk.nativeads;

import android.view.Gravity;

/**
 * Where the close or skip button of an interstitial sits.
 */
public enum ClosePosition {
    TOP_LEFT(Gravity.TOP | Gravity.LEFT),
    TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
    BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
    BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

    private final int gravity;

    ClosePosition(int gravity) {
        this.gravity = gravity;
    }

    /**
     * The value suits FrameLayout.LayoutParams.gravity, such as the gravity argument of
     * CloseableLayout.
     */
    public int getGravity() {
        return gravity;
    }
}
