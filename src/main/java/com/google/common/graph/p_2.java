/*
 * Function that passes the captured ValueGraph and each endpoint pair to AbstractValueGraph.e.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class p_2 implements Function {
    public final ValueGraph a;

    public p_2(ValueGraph graph) {
        this.a = graph;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object endpointPair) {
        // The cast throws ClassCastException for any input that is not an EndpointPair.
        return AbstractValueGraph.e(this.a, (EndpointPair) endpointPair);
    }
}
