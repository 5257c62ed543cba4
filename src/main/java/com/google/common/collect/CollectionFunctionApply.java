/*
 * Function wrapper that passes the stored function and each argument to
 * CollectCollectors.applyFunction and returns that call's result.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class CollectionFunctionApply implements Function {

  public final Function function;

  public CollectionFunctionApply(Function function) {
    this.function = function;
  }

  @Override
  public final Object apply(Object arg0) {
    return CollectCollectors.applyFunction(function, arg0);
  }
}
