/*
 * Supplies each accumulation container from ImmutableSortedMultiset.createSortedMultiset, using
 * the comparator given at construction.
 */
package com.google.common.collect;

import java.util.Comparator;
import java.util.function.Supplier;

public final class SortedMultisetSupplier implements Supplier {

  /**
   * Ordering handed to every container this supplier creates.
   */
  public final Comparator comparator;

  public SortedMultisetSupplier(Comparator comparator) {
    this.comparator = comparator;
  }

  @Override
  public final Object get() {
    return ImmutableSortedMultiset.createSortedMultiset(comparator);
  }
}
