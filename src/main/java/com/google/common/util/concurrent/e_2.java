/*
 * Executor that routes every Runnable to AbstractIdleService.a, together with the service captured
 * at construction.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Executor;

public final class e_2 implements Executor {
  public e_2(AbstractIdleService owner) {
    this.a = owner;
  }

  public final AbstractIdleService a;

  @Override
  public final void execute(Runnable runnable) {
    AbstractIdleService.a(a, runnable);
  }
}
