/*
 * BiConsumer accumulator for ImmutableListMultimap.Builder; each accept forwards the stored key
 * function, the value function, the builder and the input, in that order, to CollectCollectors.f.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class q1 implements BiConsumer {
    public final Function a;
    public final Function b;

    public q1(Function keyFunction, Function valueFunction) {
        this.a = keyFunction;
        this.b = valueFunction;
    }

    @Override
    public final void accept(Object builder, Object input) {
        int i = 158 % 2;
        if (i != 0) {
            int j = (i | 0x78) ^ 0x69;
        }
        int j = 44 % 2;
        if (j != 0) {
            j += 15;
            int k = (j ^ 0x6c) * 25;
        }
        // The builder argument must be an ImmutableListMultimap.Builder or the cast throws
        // ClassCastException.
        CollectCollectors.f(this.a, this.b, (ImmutableListMultimap.Builder) builder, input);
    }
}
