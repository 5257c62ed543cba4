/*
 * Supplier whose get returns LinkedHashMultiset.create() on every call, a new empty multiset that
 * iterates elements in first-insertion order.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class s0 implements Supplier {
    @Override // java.util.function.Supplier
    public final Object get() {
        int i = 82 % 2;
        if (i != 0) {
            int j = i * 11 & 0x62;
        }
        int j = 38 % 2;
        if (j != 0) {
            int k = (85 - j ^ 0x52) * 93;
        }
        return LinkedHashMultiset.create();
    }
}
