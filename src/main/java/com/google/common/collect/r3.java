/*
 * Static helper that returns elementSet() of a SortedMultisetBridge as a Set; a null bridge throws
 * NullPointerException at the call.
 */
package com.google.common.collect;

import java.util.Set;

public final class r3 {
    public static Set a(SortedMultisetBridge sortedMultisetBridge) {
        int i = 216 % 2;
        if (i != 0) {
            int j = 61 - (i * 74 & 8) + 118;
        }
        int j = 72 % 2;
        if (j != 0) {
            int k = 22 - (j ^ 0x6e) & 0x2c & 0x1a;
        }
        return sortedMultisetBridge.elementSet();
    }
}
