/*
 * Supplier holding a Comparator set at construction; each get call forwards that comparator to
 * CollectCollectors.b and returns its result, so repeated calls use one comparator.
 */
package com.google.common.collect;

import java.util.Comparator;
import java.util.function.Supplier;

public final class o_2 implements Supplier {
    public final Comparator a;

    public o_2(Comparator comparator) {
        this.a = comparator;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = 110 % 2;
        if (i != 0) {
            int j = (i | 0x6e) + 6;
        }
        int j = 22 % 2;
        if (j != 0) {
            int k = j | 0xf | 0x1a;
        }
        return CollectCollectors.b(this.a);
    }
}
