/*
 * Accumulator that adds each element to an ImmutableSet.Builder container through its add_3 method
 * and ignores that method's return value.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;

public final class j0_2 implements BiConsumer {
    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        ((ImmutableSet.Builder) obj).add_3(obj2);
    }
}
