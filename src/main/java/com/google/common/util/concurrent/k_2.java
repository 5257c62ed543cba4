/*
 * Runnable that, when run, calls AggregateFuture.d with the owner, an index and one input future,
 * all fixed at construction.
 */
package com.google.common.util.concurrent;

public final class k_2 implements Runnable {
  public k_2(AggregateFuture owner, int index, ListenableFuture future) {
    this.a = owner;
    this.b = index;
    this.c = future;
  }

  public final AggregateFuture a;

  public final int b;

  public final ListenableFuture c;

  @Override
  public final void run() {
    AggregateFuture.d(a, b, c);
  }
}
