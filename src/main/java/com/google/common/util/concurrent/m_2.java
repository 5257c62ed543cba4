/*
 * Callable that holds a Supplier and a Callable and hands both to Callables.c when called; any
 * exception from there propagates, since call declares throws Exception.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.Callable;

public final class m_2 implements Callable {
  public m_2(Supplier supplier, Callable callable) {
    this.a = supplier;
    this.b = callable;
  }

  public final Supplier a;

  public final Callable b;

  @Override
  public final Object call() throws Exception {
    Object result = Callables.c(a, b);
    return result;
  }
}
