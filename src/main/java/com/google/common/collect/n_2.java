/*
 * Function that finishes an ImmutableRangeMap.Builder; apply casts its argument to that builder
 * type and returns the result of build().
 */
package com.google.common.collect;

import java.util.function.Function;

public final class n_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 240 % 2;
        if (i != 0) {
            int j = ((i ^ 9) + 49 & 0x77) + 68;
        }
        int j = 32 % 2;
        if (j != 0) {
            int k = 28 - j + 76;
        }
        return ((ImmutableRangeMap.Builder) obj).build();
    }
}
