/*
 * Accumulator that passes its two stored functions, a Multimap container and each element to
 * CollectCollectors.i, which does the actual work.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class e2 implements BiConsumer {
    public final Function a;
    public final Function b;

    public e2(Function function, Function function2) {
        this.a = function;
        this.b = function2;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // The container must be a Multimap, or the cast fails.
        CollectCollectors.i(this.a, this.b, (Multimap) obj, obj2);
    }
}
