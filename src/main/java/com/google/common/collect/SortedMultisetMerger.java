/*
 * Combiner that merges two partial Multiset results through
 * ImmutableSortedMultiset.combineSortedMultisets and returns its result.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class SortedMultisetMerger implements BinaryOperator {

  @Override
  public final Object apply(Object arg0, Object arg1) {
    return ImmutableSortedMultiset.combineSortedMultisets((Multiset) arg0, (Multiset) arg1);
  }
}
