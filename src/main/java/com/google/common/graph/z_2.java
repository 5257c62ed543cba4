/*
 * Function that captures a ValueGraph and a key and calls ImmutableValueGraph.f with both plus
 * each node.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class z_2 implements Function {
    public final ValueGraph a;
    public final Object b;

    public z_2(ValueGraph graph, Object key) {
        this.a = graph;
        this.b = key;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object node) {
        // The argument order is fixed as graph, captured key, then the applied node.
        return ImmutableValueGraph.f(this.a, this.b, node);
    }
}
