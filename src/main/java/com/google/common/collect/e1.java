/*
 * Accumulator that forwards its two stored functions, an EnumMapAccumulator container and each
 * element to CollectCollectors.n.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class e1 implements BiConsumer {
    public final Function a;
    public final Function b;

    /**
     * The constructor keeps both functions unchanged, and CollectCollectors.n receives them in
     * argument order, a then b.
     */
    public e1(Function function, Function function2) {
        this.a = function;
        this.b = function2;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        CollectCollectors.n(this.a, this.b, (CollectCollectors.EnumMapAccumulator) obj, obj2);
    }
}
