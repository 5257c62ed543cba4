/*
 * Function that casts each input to ClosingFuture and returns ClosingFuture.Combiner.a of it.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Function;

public final class r_2 implements Function {
  @Override
  public final Object apply(Object input) {
    Object result = ClosingFuture.Combiner.a((ClosingFuture) input);
    return result;
  }
}
