/*
 * BiConsumer bound to one EnumMapAccumulator that puts each key and value pair into it.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;

public final class h2 implements BiConsumer {
    public final CollectCollectors.EnumMapAccumulator a;

    public h2(CollectCollectors.EnumMapAccumulator enumMapAccumulator) {
        this.a = enumMapAccumulator;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // The key must be an Enum, or the cast throws ClassCastException.
        this.a.put((Enum) obj, obj2);
    }
}
