/*
 * Supplier holding a Comparator fixed at construction; every get passes that same comparator to
 * CollectCollectors.g and returns whatever it produces.
 */
package com.google.common.collect;

import java.util.Comparator;
import java.util.function.Supplier;

public final class l1 implements Supplier {
    /**
     * Never reassigned; the constructor stores it as given, null included.
     */
    public final Comparator a;

    public l1(Comparator comparator) {
        this.a = comparator;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = 154 % 2;
        if (i != 0) {
            int j = ((i ^ 0x5c) & 0x42) + 61 & 2;
        }
        int j = 18 % 2;
        if (j != 0) {
            int k = (j & 0x43) + 29 + 78;
        }
        return CollectCollectors.g(this.a);
    }
}
