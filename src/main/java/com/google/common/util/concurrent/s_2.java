/*
 * Runnable that captures a task, a SettableFuture, an output future, the previous future and a
 * TaskNonReentrantExecutor. When run, it passes all five to ExecutionSequencer.a in that same
 * order, so the constructor's argument order must match that method.
 */
package com.google.common.util.concurrent;

public final class s_2 implements Runnable {
  public s_2(TrustedListenableFutureTask task, SettableFuture settable,
      ListenableFuture future, ListenableFuture previous,
      ExecutionSequencer.TaskNonReentrantExecutor executor) {
    this.a = task;
    this.b = settable;
    this.c = future;
    this.d = previous;
    this.e = executor;
  }

  public final TrustedListenableFutureTask a;

  public final SettableFuture b;

  public final ListenableFuture c;

  public final ListenableFuture d;

  public final ExecutionSequencer.TaskNonReentrantExecutor e;

  @Override
  public final void run() {
    ExecutionSequencer.a(a, b, c, d, e);
  }
}
