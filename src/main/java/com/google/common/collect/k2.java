/*
 * Combines two TopKSelector containers through the first one's combine method, passing the second,
 * and returns its result.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class k2 implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return ((TopKSelector) obj).combine((TopKSelector) obj2);
    }
}
