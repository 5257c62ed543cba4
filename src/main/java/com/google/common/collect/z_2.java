/*
 * Adapts an enum-set accumulator into a Function whose result is the accumulator's immutable set.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class z_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object t) {
        // Inputs that are not EnumSetAccumulator instances fail here with ClassCastException.
        return ((CollectCollectors.EnumSetAccumulator) t).toImmutableSet();
    }
}
