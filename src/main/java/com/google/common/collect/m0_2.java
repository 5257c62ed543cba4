/*
 * BiConsumer that feeds one input into a mutable Multimap through CollectCollectors.t, using the
 * key and value functions captured at construction.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class m0_2 implements BiConsumer {
    public final Function a;
    public final Function b;

    public m0_2(Function keyFunction, Function valueFunction) {
        this.a = keyFunction;
        this.b = valueFunction;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object multimap, Object input) {
        int i = 220 % 2;
        if (i != 0) {
            int j = (90 - (94 - i) ^ 0x15) * 7;
        }
        int j = 154 % 2;
        if (j != 0) {
            int k = ((j | 0x26) ^ 0x19) & 0x62;
        }
        // The first accept argument is cast to Multimap, while the input is passed on uncast; the
        // order to t is key function, value function, multimap, input.
        CollectCollectors.t(this.a, this.b, (Multimap) multimap, input);
    }
}
