/*
 * BinaryOperator that merges two ImmutableRangeMap.Builder instances by calling combine on the
 * left one with the right and returning what combine returns.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class m_2 implements BinaryOperator {
    @Override // java.util.function.BinaryOperator
    public final Object apply(Object left, Object right) {
        int i = 220 % 2;
        if (i != 0) {
            int j = 13 - i & 0x3e & 0x14 ^ 0x41;
        }
        int j = 204 % 2;
        if (j != 0) {
            int k = (46 - (j & 0x69) & 0x3e) + 73;
        }
        return ((ImmutableRangeMap.Builder) left).combine((ImmutableRangeMap.Builder) right);
    }
}
