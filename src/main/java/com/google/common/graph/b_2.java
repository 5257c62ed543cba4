/*
 * Supplier that holds two captured values and calls AbstractBaseGraph.b with them only when get is
 * invoked.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class b_2 implements Supplier {
    public final Object a;
    public final Object b;

    public b_2(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        // The arguments keep the constructor's order, and each get calls again.
        return AbstractBaseGraph.b(this.a, this.b);
    }
}
