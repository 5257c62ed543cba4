/*
 * Supplier that holds one value and passes it to AbstractNetwork.d each time get is called.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class i_2 implements Supplier {
    public final Object a;

    public i_2(Object value) {
        this.a = value;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        return AbstractNetwork.d(this.a);
    }
}
