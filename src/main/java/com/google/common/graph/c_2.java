/*
 * Supplier that binds a graph and one key, then defers AbstractBaseGraph.c on them until get runs.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class c_2 implements Supplier {
    public final AbstractBaseGraph a;
    public final Object b;

    public c_2(AbstractBaseGraph graph, Object key) {
        this.a = graph;
        this.b = key;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        // Each get makes a fresh call, so the result follows the graph's current state.
        return AbstractBaseGraph.c(this.a, this.b);
    }
}
