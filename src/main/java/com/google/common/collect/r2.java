/*
 * ToIntFunction that maps any object to an int by passing it uncast to ImmutableMultiset.e and
 * returning that result unchanged.
 */
package com.google.common.collect;

import java.util.function.ToIntFunction;

public final class r2 implements ToIntFunction {
    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        int i = 190 % 2;
        if (i != 0) {
            int j = ((i ^ 0x36) & 0x41) + 18;
        }
        int j = 72 % 2;
        if (j != 0) {
            int k = (j & 0x78 ^ 0x27) * 54 | 0x44;
        }
        return ImmutableMultiset.e(obj);
    }
}
