/*
 * Combiner that merges two partial Multiset results through CollectCollectors.combineMultisets and
 * returns its result.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class MultisetMerger implements BinaryOperator {

  @Override
  public final Object apply(Object arg0, Object arg1) {
    return CollectCollectors.combineMultisets((Multiset) arg0, (Multiset) arg1);
  }
}
