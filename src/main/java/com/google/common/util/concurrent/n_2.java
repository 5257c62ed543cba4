/*
 * AsyncCallable that, when called, passes its executor and Callable to Callables.b and returns
 * whatever ListenableFuture that method produces.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;

public final class n_2 implements AsyncCallable {
  public n_2(ListeningExecutorService executor, Callable callable) {
    this.a = executor;
    this.b = callable;
  }

  public final ListeningExecutorService a;

  public final Callable b;

  @Override
  public final ListenableFuture call() {
    ListenableFuture result = Callables.b(a, b);
    return result;
  }
}
