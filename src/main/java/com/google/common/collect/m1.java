/*
 * BiConsumer that adds its second argument to the ImmutableSortedSet.Builder given as the first,
 * through add_2; key is the builder and value the element.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;

public final class m1 implements BiConsumer {
    @Override
    public final void accept(Object key, Object value) {
        int i = 140 % 2;
        if (i != 0) {
            int j = 8 - (99 - i) * 19;
        }
        int j = 222 % 2;
        if (j != 0) {
            int k = 78 - j ^ 0x1f ^ 0x4c;
        }
        ((ImmutableSortedSet.Builder) key).add_2(value);
    }
}
