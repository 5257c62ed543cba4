/*
 * Finisher that builds an ImmutableMap.Builder through buildOrThrow, which fails when the builder
 * holds duplicate keys.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class k1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((ImmutableMap.Builder) obj).buildOrThrow();
    }
}
