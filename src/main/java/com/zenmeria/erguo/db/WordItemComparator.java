/*
 * Raw Comparator bridging to WordDataMan.compareByNextReviewTime; both arguments must be WordItem,
 * or the cast throws.
 */
package com.zenmeria.erguo.db;

import java.util.Comparator;

public final class WordItemComparator implements Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        return WordDataMan.compareByNextReviewTime((WordItem)o, (WordItem)o2);
    }
}
