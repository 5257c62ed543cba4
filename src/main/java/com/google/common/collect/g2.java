/*
 * Combines two values of any type by passing both, in order, to CollectCollectors.y.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class g2 implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return CollectCollectors.y(obj, obj2);
    }
}
