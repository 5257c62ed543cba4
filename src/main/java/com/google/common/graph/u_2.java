/*
 * Static helpers that return a Graph's predecessors or successors of the given node.
 */
package com.google.common.graph;

public final class u_2 {
    public static Iterable a(Graph graph, Object node) {
        return graph.predecessors(node);
    }

    public static Iterable b(Graph graph, Object node) {
        return graph.successors(node);
    }
}
