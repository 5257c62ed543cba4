/*
 * Guava base Function that returns the lower bound of each Range by calling lowerBound on it.
 */
package com.google.common.collect;

import com.google.common.base.Function;

public final class RangeLowerBound implements Function {

  @Override
  public final Object apply(Object arg0) {
    return ((Range) arg0).lowerBound();
  }
}
