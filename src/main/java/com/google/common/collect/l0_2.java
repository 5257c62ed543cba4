/*
 * Function that finishes an ImmutableSet.Builder by calling its build_2 method; the argument must
 * be an ImmutableSet.Builder or the cast throws ClassCastException.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class l0_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 168 % 2;
        if (i != 0) {
            i += 88;
            int j = 17 - (i | 0x70) ^ 0x5f;
        }
        int j = 118 % 2;
        if (j != 0) {
            int k = j & 0x59 & 0x4d;
        }
        return ((ImmutableSet.Builder) obj).build_2();
    }
}
