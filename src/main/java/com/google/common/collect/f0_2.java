/*
 * Accumulator that adds each element to an ImmutableList.Builder container and discards the return
 * value of the add call.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;

public final class f0_2 implements BiConsumer {
    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        ((ImmutableList.Builder) obj).add(obj2);
    }
}
