/*
 * Function tied to one AbstractNetwork$1$1 instance that passes that instance and each outgoing
 * edge to its static method e.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class o_2 implements Function {
    public final AbstractNetwork$1$1 a;

    public o_2(AbstractNetwork$1$1 view) {
        this.a = view;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object outEdge) {
        return AbstractNetwork$1$1.e(this.a, outEdge);
    }
}
