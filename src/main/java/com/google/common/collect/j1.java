/*
 * Combines two ImmutableMap.Builder containers through the first one's combine method, and returns
 * the result of that call.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class j1 implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return ((ImmutableMap.Builder) obj).combine((ImmutableMap.Builder) obj2);
    }
}
