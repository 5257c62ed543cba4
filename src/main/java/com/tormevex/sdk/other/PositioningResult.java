/*
 * Holds the list of ad positions it was given. The reference itself is stored, with no copy and no
 * sorting.
 */
package com.tormevex.sdk.other;

import java.util.List;

/** The ad positions a PositioningSource found. */
class PositioningResult {
    final List<Integer> positioning;

    PositioningResult(List<Integer> positioning) {
        this.positioning = positioning;
    }
}
