/*
 * Supplies mutable SetMultimap containers: each get asks the stored
 * MultimapBuilder.SetMultimapBuilder for a new one, so every container shares the key and value
 * layout configured on that builder.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class SetMultimapSupplier implements Supplier {

  public final MultimapBuilder.SetMultimapBuilder builder;

  public SetMultimapSupplier(MultimapBuilder.SetMultimapBuilder builder) {
    this.builder = builder;
  }

  @Override
  public final Object get() {
    return builder.build();
  }
}
