/*
 * BiConsumer accumulator for ImmutableSortedMap.Builder; it stores a key function and a value
 * function, and each accept passes both, the builder and the input to CollectCollectors.s.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class p_2 implements BiConsumer {
    public final Function a;
    public final Function b;

    /**
     * a holds keyFunction and b valueFunction; s receives them in that order.
     */
    public p_2(Function keyFunction, Function valueFunction) {
        this.a = keyFunction;
        this.b = valueFunction;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object builder, Object input) {
        int i = 20 % 2;
        if (i != 0) {
            int j = i * 95 & 0x48;
        }
        int j = 96 % 2;
        if (j != 0) {
            int k = 32 - (99 - j) + 81;
        }
        CollectCollectors.s(this.a, this.b, (ImmutableSortedMap.Builder) builder, input);
    }
}
