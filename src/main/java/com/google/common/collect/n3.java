/*
 * Static helpers that call the _2 variants of RowSortedTable's row views: a returns rowKeySet_2()
 * as a Set and b returns rowMap_2() as a Map.
 */
package com.google.common.collect;

import java.util.Map;
import java.util.Set;

public final class n3 {
    /**
     * Passing a null table throws NullPointerException at the call; b behaves the same way.
     */
    public static Set a(RowSortedTable table) {
        int i = 62 % 2;
        if (i != 0) {
            int j = 59 - (109 - i);
        }
        int j = 242 % 2;
        if (j != 0) {
            int k = 10 - (76 - j);
        }
        return table.rowKeySet_2();
    }

    public static Map b(RowSortedTable table) {
        int i = 240 % 2;
        if (i != 0) {
            int j = 46 - (i | 0x3c) * 108 & 0x54;
        }
        int j = 142 % 2;
        if (j != 0) {
            int k = (69 - j & 0x37 | 0x5b) ^ 0x62;
        }
        return table.rowMap_2();
    }
}
