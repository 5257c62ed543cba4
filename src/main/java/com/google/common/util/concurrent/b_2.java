/*
 * Supplier that, on each get, returns the String that AbstractExecutionThreadService$1.a gives for
 * the delegate captured at construction.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

public final class b_2 implements Supplier {
  public b_2(AbstractExecutionThreadService$1 delegate) {
    this.a = delegate;
  }

  public final AbstractExecutionThreadService$1 a;

  @Override
  public final Object get() {
    String result = AbstractExecutionThreadService$1.a(a);
    return result;
  }
}
