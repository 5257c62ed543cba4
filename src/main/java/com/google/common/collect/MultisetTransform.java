/*
 * Finisher that turns the accumulated Multiset into its result with
 * CollectCollectors.copyMultiset.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class MultisetTransform implements Function {

  @Override
  public final Object apply(Object arg0) {
    return CollectCollectors.copyMultiset((Multiset) arg0);
  }
}
