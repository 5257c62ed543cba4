/*
 * Finisher wrapper that hands the stored function and the accumulated value to
 * CollectCollectors.applyFinisher and returns its result.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class CollectorFinisher implements Function {

  public final Function function;

  public CollectorFinisher(Function function) {
    this.function = function;
  }

  @Override
  public final Object apply(Object arg0) {
    return CollectCollectors.applyFinisher(function, arg0);
  }
}
