/*
 * Function that sends the captured connections object and each input edge to
 * DirectedGraphConnections.c.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class s_2 implements Function {
    public final Object a;

    public s_2(Object connections) {
        this.a = connections;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object edge) {
        return DirectedGraphConnections.c(this.a, edge);
    }
}
