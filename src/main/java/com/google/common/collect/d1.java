/*
 * Supplies whatever CollectCollectors.d() returns, once per get call, which fits the supplier role
 * of a collector.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class d1 implements Supplier {
    @Override // java.util.function.Supplier
    public final Object get() {
        return CollectCollectors.d();
    }
}
