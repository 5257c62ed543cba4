/*
 * Finisher that turns the accumulated Multiset into its result by passing it, with the stored
 * comparator, to ImmutableSortedMultiset.copySortedMultiset.
 */
package com.google.common.collect;

import java.util.Comparator;
import java.util.function.Function;

public final class SortedMultisetFunction implements Function {

  public final Comparator comparator;

  public SortedMultisetFunction(Comparator comparator) {
    this.comparator = comparator;
  }

  @Override
  public final Object apply(Object arg0) {
    return ImmutableSortedMultiset.copySortedMultiset(comparator, (Multiset) arg0);
  }
}
