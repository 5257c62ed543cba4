/*
 * Supplier that captures a graph and two values and passes them to AbstractBaseGraph.a on each
 * get, so the call waits until it is requested.
 */
package com.google.common.graph;

import com.google.common.base.Supplier;

public final class a_2 implements Supplier {
    public final AbstractBaseGraph a;
    public final Object b;
    public final Object c;

    public a_2(AbstractBaseGraph graph, Object first, Object second) {
        this.a = graph;
        this.b = first;
        this.c = second;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        // Nothing is cached, so every get repeats the call.
        return AbstractBaseGraph.a(this.a, this.b, this.c);
    }
}
