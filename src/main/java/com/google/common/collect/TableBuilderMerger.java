/*
 * Combiner that merges two ImmutableTable.Builder partial results by calling combine on the first
 * with the second.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class TableBuilderMerger implements BinaryOperator {

  @Override
  public final Object apply(Object arg0, Object arg1) {
    return ((ImmutableTable.Builder) arg0).combine((ImmutableTable.Builder) arg1);
  }
}
