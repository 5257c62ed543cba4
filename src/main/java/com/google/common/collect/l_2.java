/*
 * BiConsumer accumulator over ImmutableRangeMap.Builder; for each input it forwards the stored key
 * function, the value function, the builder and the input to CollectCollectors.r.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class l_2 implements BiConsumer {
    public final Function a;
    public final Function b;

    /**
     * keyFunction goes into a and is passed to r first, valueFunction into b and second, so
     * swapping the constructor arguments swaps their roles.
     */
    public l_2(Function keyFunction, Function valueFunction) {
        this.a = keyFunction;
        this.b = valueFunction;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object builder, Object input) {
        int i = 78 % 2;
        if (i != 0) {
            int j = (i ^ 0x2d | 0x63) + 38;
        }
        int j = 34 % 2;
        if (j != 0) {
            int k = ((j | 0x3a) & 0x29) + 24;
        }
        CollectCollectors.r(this.a, this.b, (ImmutableRangeMap.Builder) builder, input);
    }
}
