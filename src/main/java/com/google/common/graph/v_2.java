/*
 * Function bound to one Graphs$TransposedGraph$1 instance that passes it and each endpoint pair to
 * its static method e.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class v_2 implements Function {
    public final Graphs$TransposedGraph$1 a;

    public v_2(Graphs$TransposedGraph$1 transposed) {
        this.a = transposed;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object endpointPair) {
        // The cast requires each input to be an EndpointPair, or it throws ClassCastException.
        return Graphs$TransposedGraph$1.e(this.a, (EndpointPair) endpointPair);
    }
}
