/*
 * Function that copies a ListMultimap into an ImmutableListMultimap with copyOf; the argument is
 * cast to ListMultimap first, so other types throw ClassCastException.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class r0 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 152 % 2;
        if (i != 0) {
            int j = (i | 0x29) & 0x77;
        }
        int j = 138 % 2;
        if (j != 0) {
            j += 22;
            int k = j | 0x4e;
        }
        return ImmutableListMultimap.copyOf((ListMultimap) obj);
    }
}
