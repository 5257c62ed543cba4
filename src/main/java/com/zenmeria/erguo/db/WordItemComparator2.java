/*
 * Orders WordItem objects by passing both raw arguments, cast to WordItem, to
 * WordDataMan.compareByLastLearnDayDesc.
 */
package com.zenmeria.erguo.db;

import java.util.Comparator;

public final class WordItemComparator2 implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return WordDataMan.compareByLastLearnDayDesc((WordItem) left, (WordItem) right);
    }

}
