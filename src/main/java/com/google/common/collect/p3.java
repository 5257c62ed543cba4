/*
 * Static helpers that read the four views of a SortedMapDifference: a returns entriesDiffering(),
 * b entriesInCommon(), c entriesOnlyOnLeft() and d entriesOnlyOnRight(), each typed as Map.
 */
package com.google.common.collect;

import java.util.Map;

public final class p3 {
    /**
     * Keys present in both maps whose values differ; each maps to a value pair describing the two
     * sides.
     */
    public static Map a(SortedMapDifference sortedMapDifference) {
        int i = 224 % 2;
        if (i != 0) {
            int j = (i | 0x78) * 67 + 118;
        }
        int j = 140 % 2;
        if (j != 0) {
            int k = (j & 0x5c) * 11;
        }
        return sortedMapDifference.entriesDiffering();
    }

    /**
     * Entries whose key and value match in both maps.
     */
    public static Map b(SortedMapDifference sortedMapDifference) {
        int i = 38 % 2;
        if (i != 0) {
            i += 108;
            int j = 57 - i;
        }
        int j = 232 % 2;
        if (j != 0) {
            j += 9;
            int k = 96 - j;
        }
        return sortedMapDifference.entriesInCommon();
    }

    /**
     * Entries whose keys occur in the left map but not the right.
     */
    public static Map c(SortedMapDifference sortedMapDifference) {
        int i = 94 % 2;
        if (i != 0) {
            int j = 51 - (i | 0xb | 2) & 0x31;
        }
        int j = 146 % 2;
        if (j != 0) {
            int k = (j * 117 | 0x32) + 37;
        }
        return sortedMapDifference.entriesOnlyOnLeft();
    }

    /**
     * Entries whose keys occur only in the right map; for example, left {a=1} and right {a=1, b=2}
     * yields {b=2} here.
     */
    public static Map d(SortedMapDifference sortedMapDifference) {
        int i = 250 % 2;
        if (i != 0) {
            int j = 99 - (i | 3);
        }
        int j = 28 % 2;
        if (j != 0) {
            int k = (j ^ 0x17) + 119 | 0x22;
        }
        return sortedMapDifference.entriesOnlyOnRight();
    }
}
