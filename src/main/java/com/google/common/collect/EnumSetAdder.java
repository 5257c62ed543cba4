/*
 * Accumulator that adds each stream element, cast to Enum, to a
 * CollectCollectors.EnumSetAccumulator.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;

public final class EnumSetAdder implements BiConsumer {

  @Override
  public final void accept(Object arg0, Object arg1) {
    ((CollectCollectors.EnumSetAccumulator) arg0).add((Enum) arg1);
  }
}
