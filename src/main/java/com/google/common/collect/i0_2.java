/*
 * Supplies a new ImmutableSet builder from ImmutableSet.builder() each time get is called.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class i0_2 implements Supplier {
    @Override // java.util.function.Supplier
    public final Object get() {
        return ImmutableSet.builder();
    }
}
