/*
 * Supplier that captures a network and two values and defers AbstractNetwork.f until get runs.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class j_2 implements Supplier {
    public final AbstractNetwork a;
    public final Object b;
    public final Object c;

    public j_2(AbstractNetwork network, Object first, Object second) {
        this.a = network;
        this.b = first;
        this.c = second;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        // The call receives the network first, then the values in constructor order, and it is
        // repeated on every get.
        return AbstractNetwork.f(this.a, this.b, this.c);
    }
}
