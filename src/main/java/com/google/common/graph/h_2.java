/*
 * Supplier that binds a network and a key and runs AbstractNetwork.a on them only when get is
 * called.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class h_2 implements Supplier {
    public final AbstractNetwork a;
    public final Object b;

    public h_2(AbstractNetwork network, Object key) {
        this.a = network;
        this.b = key;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        // No result is stored, so repeated gets call again.
        return AbstractNetwork.a(this.a, this.b);
    }
}
