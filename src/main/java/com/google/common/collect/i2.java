/*
 * Supplier that holds an int and a Comparator, both fixed at construction, and calls Comparators.a
 * with the two of them on every get.
 */
package com.google.common.collect;

import java.util.Comparator;
import java.util.function.Supplier;

public final class i2 implements Supplier {
    public final Comparator b;
    public final int a;

    public i2(int i, Comparator comparator) {
        this.a = i;
        this.b = comparator;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        return Comparators.a(this.a, this.b);
    }
}
