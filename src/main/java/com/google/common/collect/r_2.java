/*
 * Function that finishes an ImmutableSortedMap.Builder by calling buildOrThrow_2(); the argument
 * is cast to that builder type first, so any other type throws ClassCastException.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class r_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 198 % 2;
        if (i != 0) {
            int j = (55 - i) * 65;
        }
        int j = 178 % 2;
        if (j != 0) {
            int k = 90 - j + 88;
        }
        return ((ImmutableSortedMap.Builder) obj).buildOrThrow_2();
    }
}
