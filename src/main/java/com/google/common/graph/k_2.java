/*
 * Supplier that holds two values and calls AbstractNetwork.c with them, in constructor order, on
 * each get.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class k_2 implements Supplier {
    public final Object a;
    public final Object b;

    public k_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        return AbstractNetwork.c(this.a, this.b);
    }
}
