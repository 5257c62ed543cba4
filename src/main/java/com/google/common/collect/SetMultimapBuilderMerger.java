/*
 * Combiner that merges two ImmutableSetMultimap.Builder partial results by calling combine on the
 * first with the second.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class SetMultimapBuilderMerger implements BinaryOperator {

  @Override
  public final Object apply(Object arg0, Object arg1) {
    return ((ImmutableSetMultimap.Builder) arg0).combine((ImmutableSetMultimap.Builder) arg1);
  }
}
