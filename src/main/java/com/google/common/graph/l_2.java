/*
 * Supplier that binds a network and a key and defers AbstractNetwork.b on them until get is
 * invoked.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class l_2 implements Supplier {
    public final AbstractNetwork a;
    public final Object b;

    public l_2(AbstractNetwork network, Object key) {
        this.a = network;
        this.b = key;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        // Each get repeats the call rather than reusing an earlier result.
        return AbstractNetwork.b(this.a, this.b);
    }
}
