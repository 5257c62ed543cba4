/*
 * Function that captures a network and a key and calls ImmutableNetwork.i with both plus each
 * edge.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class x_2 implements Function {
    public final Network a;
    public final Object b;

    public x_2(Network network, Object key) {
        this.a = network;
        this.b = key;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object edge) {
        // The arguments are always network, key, then edge.
        return ImmutableNetwork.i(this.a, this.b, edge);
    }
}
