/*
 * Function that pairs the captured connections object with each NodeConnection and returns the
 * result of DirectedGraphConnections.b.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class t_2 implements Function {
    public final Object a;

    public t_2(Object connections) {
        this.a = connections;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object nodeConnection) {
        // Inputs that are not NodeConnection instances throw ClassCastException at this cast.
        return DirectedGraphConnections.b(this.a, (DirectedGraphConnections.NodeConnection) nodeConnection);
    }
}
