/*
 * Function that calls ImmutableNetwork.h with the captured network and each input edge.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class w_2 implements Function {
    public final Network a;

    public w_2(Network network) {
        this.a = network;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object edge) {
        return ImmutableNetwork.h(this.a, edge);
    }
}
