/*
 * Delivers a list's ad positions for an ad unit through a listener.
 */
package com.tormevex.sdk.nativeads;

import java.util.List;

/**
 * Where a list shows its ads: the listener gets the ad positions once they are known.
 */
public interface PositioningSource {

    interface PositioningListener {
        void onLoad(List<Integer> positioning);
    }

    void loadPositions(String adUnitId, PositioningListener listener);
}
