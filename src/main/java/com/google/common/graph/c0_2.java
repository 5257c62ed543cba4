/*
 * Static helpers that return a ValueGraph's predecessors or successors of the given node.
 */
package com.google.common.graph;

public final class c0_2 {
    public static Iterable a(ValueGraph graph, Object node) {
        return graph.predecessors(node);
    }

    public static Iterable b(ValueGraph graph, Object node) {
        return graph.successors(node);
    }
}
