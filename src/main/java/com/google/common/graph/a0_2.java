/*
 * Static helpers that forward a node to a Network and return its predecessors or successors.
 */
package com.google.common.graph;

public final class a0_2 {
    public static Iterable a(Network network, Object node) {
        return network.predecessors(node);
    }

    /**
     * Identical to a, but follows edges outward instead of inward.
     */
    public static Iterable b(Network network, Object node) {
        return network.successors(node);
    }
}
