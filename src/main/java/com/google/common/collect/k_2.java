/*
 * Supplier whose get returns ImmutableRangeMap.builder(), so each call starts a separate, empty
 * builder rather than sharing one.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class k_2 implements Supplier {
    @Override // java.util.function.Supplier
    public final Object get() {
        int i = 138 % 2;
        if (i != 0) {
            int j = (i * 104 ^ 0x62) + 45;
        }
        int j = 6 % 2;
        if (j != 0) {
            int k = ((j | 0x3c) + 100) * 26;
        }
        return ImmutableRangeMap.builder();
    }
}
