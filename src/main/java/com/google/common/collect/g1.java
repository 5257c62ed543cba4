/*
 * Finisher that converts an EnumMapAccumulator container into the collector's result through its
 * toImmutableMap method.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class g1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((CollectCollectors.EnumMapAccumulator) obj).toImmutableMap();
    }
}
