/*
 * Accumulator for ImmutableMap.Builder containers that passes its two stored functions and each
 * element to CollectCollectors.w.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class i1 implements BiConsumer {
    public final Function a;
    public final Function b;

    public i1(Function function, Function function2) {
        this.a = function;
        this.b = function2;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // The fields a and b keep the constructor's argument order, and CollectCollectors.w
        // receives them unchanged.
        CollectCollectors.w(this.a, this.b, (ImmutableMap.Builder) obj, obj2);
    }
}
