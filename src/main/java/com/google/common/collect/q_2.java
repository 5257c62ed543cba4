/*
 * BinaryOperator merging two ImmutableSortedMap.Builder instances; apply casts both and returns
 * left.combine(right), so the left builder receives the call and the right one is passed in.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class q_2 implements BinaryOperator {
    @Override // java.util.function.BinaryOperator
    public final Object apply(Object left, Object right) {
        int i = 104 % 2;
        if (i != 0) {
            int j = (i | 0x2d) & 1 ^ 0x14;
        }
        int j = 32 % 2;
        if (j != 0) {
            int k = j * 64 & 0x2e;
        }
        return ((ImmutableSortedMap.Builder) left).combine((ImmutableSortedMap.Builder) right);
    }
}
