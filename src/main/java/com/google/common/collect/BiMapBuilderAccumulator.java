/*
 * Accumulator step for a stream collector that fills an ImmutableBiMap.Builder: each call passes
 * the stored key and value functions, the builder and the stream element to
 * CollectCollectors.putIntoBiMapBuilder.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class BiMapBuilderAccumulator implements BiConsumer {

  public final Function keyFunction;

  public final Function valueFunction;

  public BiMapBuilderAccumulator(Function keyFunction, Function valueFunction) {
    this.keyFunction = keyFunction;
    this.valueFunction = valueFunction;
  }

  @Override
  public final void accept(Object arg0, Object arg1) {
    CollectCollectors.putIntoBiMapBuilder(keyFunction, valueFunction, (ImmutableBiMap.Builder) arg0, arg1);
  }
}
