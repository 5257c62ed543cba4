/*
 * Static helper that returns the unfiltered multimap behind a FilteredSetMultimap by calling
 * unfiltered(); a null argument throws NullPointerException.
 */
package com.google.common.collect;

public final class n2 {
    public static Multimap a(FilteredSetMultimap filteredSetMultimap) {
        int i = 118 % 2;
        if (i != 0) {
            int j = (i * 99 + 76 ^ 3) + 62;
        }
        int j = 210 % 2;
        if (j != 0) {
            int k = 112 - (j ^ 0x5a) & 0x3a;
        }
        return filteredSetMultimap.unfiltered();
    }
}
