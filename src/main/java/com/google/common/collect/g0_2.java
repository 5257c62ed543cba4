/*
 * Combines two ImmutableList.Builder containers by calling combine on the first with the second,
 * and returns its result.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class g0_2 implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return ((ImmutableList.Builder) obj).combine((ImmutableList.Builder) obj2);
    }
}
