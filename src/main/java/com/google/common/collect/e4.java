/*
 * Accumulator for ImmutableTable.Builder containers that hands three stored functions and each
 * element to TableCollectors.h.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class e4 implements BiConsumer {
    public final Function b;
    public final Function a;
    public final Function c;

    /**
     * The fields are declared b, a, c but are assigned from the arguments in a, b, c order and
     * passed on in that order, so only the argument order matters.
     */
    public e4(Function function, Function function2, Function function3) {
        this.a = function;
        this.b = function2;
        this.c = function3;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        TableCollectors.h(this.a, this.b, this.c, (ImmutableTable.Builder) obj, obj2);
    }
}
