/*
 * Maps between list positions that include ads and the item's original positions. StreamAdPlacer
 * holds the adapter positions that hold ads; isAd checks one position, and getOriginalPosition
 * subtracts the number of ads placed before it.
 */
package com.tormevex.sdk.nativeads;

import java.util.ArrayList;
import java.util.List;

/**
 * Places ads among a list's items: mStreamAdPlacer knows which adapter positions hold ads and maps
 * the others back to the item's original position.
 */
public class TataAdAdapter {

    /** Lets the caller reject an ad for a position, and stop retrying selection. */
    public interface TataAdSelectListener {
        /** Non-zero rejects the ad. */
        int onShowAdSelect(NativeResponse response, int adPosition, int selectCount);

        boolean retrySelectStop(int selectCount);
    }

    public static class StreamAdPlacer {
        private final List<Integer> adPositions = new ArrayList<Integer>();

        public boolean isAd(int position) {
            return adPositions.contains(position);
        }

        public int getOriginalPosition(int position) {
            // Counts ads at strictly smaller positions: with ads at [2, 5], position 6 gives 6 − 2
            // = 4 and position 3 gives 2. For an ad position itself, such as 2, the result is 2,
            // the original index of the item after it.
            int ads = 0;
            for (int p : adPositions) {
                if (p < position) {
                    ads++;
                }
            }
            return position - ads;
        }
    }

    public final StreamAdPlacer mStreamAdPlacer = new StreamAdPlacer();

    public boolean isAd(int position) {
        return mStreamAdPlacer.isAd(position);
    }
}
