/*
 * Supplier whose get returns ImmutableListMultimap.builder(), giving each caller its own builder
 * instead of a shared one.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class p1 implements Supplier {
    @Override
    public final Object get() {
        int i = 156 % 2;
        if (i != 0) {
            i += 67;
            int j = 107 - i;
        }
        int j = 234 % 2;
        if (j != 0) {
            int k = 119 - j | 0x42;
        }
        return ImmutableListMultimap.builder();
    }
}
