/*
 * Runnable that calls AggregateFuture.c with the owning aggregate and the ImmutableCollection of
 * futures captured at construction. The collection is immutable, so which futures it holds cannot
 * change before run.
 */
package com.google.common.util.concurrent;

import com.google.common.collect.ImmutableCollection;

public final class l_2 implements Runnable {
  public l_2(AggregateFuture owner, ImmutableCollection futures) {
    this.a = owner;
    this.b = futures;
  }

  public final AggregateFuture a;

  public final ImmutableCollection b;

  @Override
  public final void run() {
    AggregateFuture.c(a, b);
  }
}
