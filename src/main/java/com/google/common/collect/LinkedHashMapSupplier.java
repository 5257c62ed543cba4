/*
 * Supplies a fresh, empty LinkedHashMap on each call, so entries keep their insertion order.
 */
package com.google.common.collect;

import java.util.LinkedHashMap;
import java.util.function.Supplier;

public final class LinkedHashMapSupplier implements Supplier {

  @Override
  public final Object get() {
    return new LinkedHashMap();
  }
}
