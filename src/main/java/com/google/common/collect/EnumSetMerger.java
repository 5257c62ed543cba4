/*
 * Combiner for two EnumSetAccumulator partial results that returns what the first one's combine
 * gives after taking in the second.
 */
package com.google.common.collect;

import java.util.function.BinaryOperator;

public final class EnumSetMerger implements BinaryOperator {

  @Override
  public final Object apply(Object arg0, Object arg1) {
    return ((CollectCollectors.EnumSetAccumulator) arg0).combine((CollectCollectors.EnumSetAccumulator) arg1);
  }
}
