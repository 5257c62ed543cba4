/*
 * Function that calls ImmutableNetwork.g with the captured network and each input node.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class y_2 implements Function {
    public final Network a;

    public y_2(Network network) {
        this.a = network;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object node) {
        return ImmutableNetwork.g(this.a, node);
    }
}
