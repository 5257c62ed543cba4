/*
 * BinaryOperator for ImmutableListMultimap.Builder that returns left.combine_2(right); both
 * arguments are cast first, and the left builder is the one whose method runs.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class r1 implements BinaryOperator {
    @Override // java.util.function.BinaryOperator
    public final Object apply(Object left, Object right) {
        int i = 178 % 2;
        if (i != 0) {
            int j = (88 - i) * 111;
        }
        int j = 90 % 2;
        if (j != 0) {
            int k = j * 28 & 0x14;
        }
        return ((ImmutableListMultimap.Builder) left).combine_2((ImmutableListMultimap.Builder) right);
    }
}
