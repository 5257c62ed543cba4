/*
 * ToIntFunction that returns the count ImmutableSortedMultiset.countElement gives for each
 * element.
 */
package com.google.common.collect;

import java.util.function.ToIntFunction;

public final class SortedMultisetCounter implements ToIntFunction {

  @Override
  public final int applyAsInt(Object arg0) {
    return ImmutableSortedMultiset.countElement(arg0);
  }
}
