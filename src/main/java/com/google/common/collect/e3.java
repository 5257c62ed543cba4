/*
 * Combines two MoreCollectors.ToOptionalState containers by calling combine on the first with the
 * second, and returns that method's result.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class e3 implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return ((MoreCollectors.ToOptionalState) obj).combine((MoreCollectors.ToOptionalState) obj2);
    }
}
