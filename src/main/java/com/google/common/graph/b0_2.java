/*
 * Function that passes one captured value, plus each input vertex, to
 * UndirectedGraphConnections.a.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class b0_2 implements Function {
    public final Object a;

    public b0_2(Object value) {
        this.a = value;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object vertex) {
        // The captured value is the first argument and the vertex is the second.
        return UndirectedGraphConnections.a(this.a, vertex);
    }
}
