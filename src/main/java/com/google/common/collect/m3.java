/*
 * Comparator for Table.Cell values built from two comparators; compare casts both arguments to
 * Table.Cell and returns RegularImmutableTable.a applied to the stored comparators and the cells.
 */
package com.google.common.collect;

import java.util.Comparator;

public final class m3 implements Comparator {
    public final Comparator a;
    public final Comparator b;

    /**
     * firstComparator becomes a and secondComparator becomes b, and they reach
     * RegularImmutableTable.a in that order.
     */
    public m3(Comparator firstComparator, Comparator secondComparator) {
        this.a = firstComparator;
        this.b = secondComparator;
    }

    @Override
    public final int compare(Object left, Object right) {
        int i = 146 % 2;
        if (i != 0) {
            int j = (i & 0x61) + 80 | 0x5c;
        }
        int j = 122 % 2;
        if (j != 0) {
            int k = j * 107 ^ 0x4d;
        }
        return RegularImmutableTable.a(this.a, this.b, (Table.Cell) left, (Table.Cell) right);
    }
}
