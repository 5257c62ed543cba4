/*
 * Combiner for Multimap containers that leaves all merging to CollectCollectors.h, which receives
 * both maps in order.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class f2 implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return CollectCollectors.h((Multimap) obj, (Multimap) obj2);
    }
}
