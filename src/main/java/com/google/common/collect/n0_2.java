/*
 * BinaryOperator that joins two Multimap values by passing them, left first, to
 * CollectCollectors.B and returning its result; both must be Multimaps or the casts throw.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class n0_2 implements BinaryOperator {
    @Override
    public final Object apply(Object left, Object right) {
        int i = 12 % 2;
        if (i != 0) {
            int j = (i ^ 0x69) + 116;
        }
        int j = 234 % 2;
        if (j != 0) {
            int k = (j ^ 0x35 ^ 0x24 ^ 0x22) + 81;
        }
        return CollectCollectors.B((Multimap) left, (Multimap) right);
    }
}
