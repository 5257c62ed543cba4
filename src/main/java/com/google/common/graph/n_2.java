/*
 * Function that maps each edge to the incident nodes that the captured network reports for it.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class n_2 implements Function {
    public final Network a;

    public n_2(Network network) {
        this.a = network;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object edge) {
        // The network is queried on every apply, so later changes to it show up in the results.
        return this.a.incidentNodes(edge);
    }
}
