/*
 * Merges two ImmutableRangeSet builders by calling combine on the first with the second, and
 * returns whatever combine returns.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class d0_2 implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return ((ImmutableRangeSet.Builder) obj).combine((ImmutableRangeSet.Builder) obj2);
    }
}
