/*
 * Supplies a new ImmutableSetMultimap builder from ImmutableSetMultimap.builder on each call.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class SetMultimapBuilderSupplier implements Supplier {

  @Override
  public final Object get() {
    return ImmutableSetMultimap.builder();
  }
}
