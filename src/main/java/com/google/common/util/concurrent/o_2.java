/*
 * Callable that holds one value fixed at construction and returns Callables.d of it on each call.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;

public final class o_2 implements Callable {
  public o_2(Object value) {
    this.a = value;
  }

  public final Object a;

  @Override
  public final Object call() {
    Object result = Callables.d(a);
    return result;
  }
}
