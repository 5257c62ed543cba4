/*
 * Finisher that builds the collected ImmutableList.Builder container into its result through
 * build_2.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class h0_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((ImmutableList.Builder) obj).build_2();
    }
}
