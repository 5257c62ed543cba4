/*
 * Supplier that wraps one captured value and calls AbstractBaseGraph.d with it on each get.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class d_2 implements Supplier {
    public final Object a;

    public d_2(Object value) {
        this.a = value;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        return AbstractBaseGraph.d(this.a);
    }
}
