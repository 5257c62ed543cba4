/*
 * Accumulator that hands its two stored functions, an EnumMapAccumulator container and the
 * incoming element to CollectCollectors.z, which does the actual work.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class d2 implements BiConsumer {
    public final Function a;
    public final Function b;

    public d2(Function function, Function function2) {
        this.a = function;
        this.b = function2;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // The container argument must be an EnumMapAccumulator, or the cast throws
        // ClassCastException.
        CollectCollectors.z(this.a, this.b, (CollectCollectors.EnumMapAccumulator) obj, obj2);
    }
}
