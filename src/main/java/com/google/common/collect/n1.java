/*
 * BinaryOperator for ImmutableSortedSet.Builder; apply casts both arguments and returns
 * left.combine_2(right), so the left builder is the receiver and the right one its argument.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class n1 implements BinaryOperator {
    @Override
    public final Object apply(Object left, Object right) {
        int i = 10 % 2;
        if (i != 0) {
            i += 106;
            int j = (40 - i ^ 0x4f) + 80;
        }
        int j = 30 % 2;
        if (j != 0) {
            int k = j * 96 * 118;
        }
        return ((ImmutableSortedSet.Builder) left).combine_2((ImmutableSortedSet.Builder) right);
    }
}
