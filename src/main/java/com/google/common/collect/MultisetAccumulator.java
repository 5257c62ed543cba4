/*
 * Accumulator step for collecting into a multiset: each element goes, with the stored key and
 * count functions, to CollectCollectors.accumulateMultiset, which updates the Multiset container
 * passed as the first argument.
 */
package com.google.common.collect;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

public final class MultisetAccumulator implements BiConsumer {

  public final Function keyFunction;

  public final ToIntFunction countFunction;

  public MultisetAccumulator(Function keyFunction, ToIntFunction countFunction) {
    this.keyFunction = keyFunction;
    this.countFunction = countFunction;
  }

  @Override
  public final void accept(Object arg0, Object arg1) {
    CollectCollectors.accumulateMultiset(keyFunction, countFunction, (Multiset) arg0, arg1);
  }
}
