/*
 * Supplies a new, empty ImmutableMap.Builder on every call, for use as a collector's container.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class h1 implements Supplier {
    @Override // java.util.function.Supplier
    public final Object get() {
        return new ImmutableMap.Builder();
    }
}
