/*
 * Supplies each accumulation container by calling TableCollectors.createTable.
 */
package com.google.common.collect;

import java.util.function.Supplier;

public final class TableSupplier implements Supplier {

  @Override
  public final Object get() {
    return TableCollectors.createTable();
  }
}
