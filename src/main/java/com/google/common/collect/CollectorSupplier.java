/*
 * Supplies each accumulation container by calling CollectCollectors.newAccumulator.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class CollectorSupplier implements Supplier {

  @Override
  public final Object get() {
    return CollectCollectors.newAccumulator();
  }
}
