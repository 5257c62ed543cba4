/*
 * Executor that hands every submitted Runnable to AbstractExecutionThreadService.a, together with
 * the service captured at construction.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;

public final class a_2 implements Executor {
  public a_2(AbstractExecutionThreadService owner) {
    this.a = owner;
  }

  public final AbstractExecutionThreadService a;

  @Override
  public final void execute(Runnable runnable) {
    AbstractExecutionThreadService.a(a, runnable);
  }
}
