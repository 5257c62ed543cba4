/*
 * Accumulator step for collecting into an ImmutableSetMultimap: each element goes, with the stored
 * key and value functions and the builder being filled, to
 * CollectCollectors.putIntoSetMultimapBuilder.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class SetMultimapBuilderAccumulator implements BiConsumer {

  public final Function keyFunction;

  public final Function valueFunction;

  public SetMultimapBuilderAccumulator(Function keyFunction, Function valueFunction) {
    this.keyFunction = keyFunction;
    this.valueFunction = valueFunction;
  }

  @Override
  public final void accept(Object arg0, Object arg1) {
    CollectCollectors.putIntoSetMultimapBuilder(keyFunction, valueFunction, (ImmutableSetMultimap.Builder) arg0, arg1);
  }
}
