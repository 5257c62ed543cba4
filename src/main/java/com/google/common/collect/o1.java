/*
 * Function that finishes an ImmutableSortedSet.Builder by calling build(); the argument is cast
 * first, so any other type throws ClassCastException.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class o1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 186 % 2;
        if (i != 0) {
            int j = (i & 0x1a | 0x30) ^ 0x53;
        }
        int j = 230 % 2;
        if (j != 0) {
            int k = j | 0x49 | 0x33;
        }
        return ((ImmutableSortedSet.Builder) obj).build();
    }
}
