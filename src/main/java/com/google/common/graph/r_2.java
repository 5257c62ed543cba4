/*
 * Function that sends the captured connections object and each input node to
 * DirectedGraphConnections.a.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class r_2 implements Function {
    public final Object a;

    public r_2(Object connections) {
        this.a = connections;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object node) {
        return DirectedGraphConnections.a(this.a, node);
    }
}
