/*
 * Combines two EnumMapAccumulator containers through the first one's combine method, passing the
 * second, and returns what combine returns.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class f1 implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return ((CollectCollectors.EnumMapAccumulator) obj).combine((CollectCollectors.EnumMapAccumulator) obj2);
    }
}
