/*
 * Supplies a new ImmutableTable.Builder on every get, for use as a collector's starting container.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class d4 implements Supplier {
    @Override // java.util.function.Supplier
    public final Object get() {
        return new ImmutableTable.Builder();
    }
}
