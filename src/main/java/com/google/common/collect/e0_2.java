/*
 * Finishes an ImmutableRangeSet.Builder by calling build, which turns the collected container into
 * the collector's result.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class e0_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((ImmutableRangeSet.Builder) obj).build();
    }
}
