/*
 * Static helpers that both return elementSet_3() of a SortedMultiset; a types the result as Set
 * and b as SortedSet.
 */
package com.google.common.collect;

import java.util.Set;
import java.util.SortedSet;

public final class q3 {
    public static Set a(SortedMultiset sortedMultiset) {
        int i = 246 % 2;
        if (i != 0) {
            i += 85;
            int j = 19 - (4 - i);
        }
        int j = 208 % 2;
        if (j != 0) {
            int k = (j & 1) * 35;
        }
        return sortedMultiset.elementSet_3();
    }

    /**
     * This return compiles only if elementSet_3() is declared as SortedSet or a subtype, which
     * also makes a's wider Set return valid.
     */
    public static SortedSet b(SortedMultiset sortedMultiset) {
        int i = 78 % 2;
        if (i != 0) {
            int j = 8 - i + 4;
        }
        int j = 132 % 2;
        if (j != 0) {
            int k = (38 - j + 40 | 0x78) ^ 0x6e;
        }
        return sortedMultiset.elementSet_3();
    }
}
