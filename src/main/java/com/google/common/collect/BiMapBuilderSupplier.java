/*
 * Supplies a new, empty ImmutableBiMap.Builder on each call to get.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class BiMapBuilderSupplier implements Supplier {

@Override
public final Object get() {
return new ImmutableBiMap.Builder();
}
}
