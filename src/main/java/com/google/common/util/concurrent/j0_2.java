/*
 * Runnable that wraps a Callable: run passes the Callable to WrappingExecutorService.a and ignores
 * any result.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;

public final class j0_2 implements Runnable {
  public j0_2(Callable callable) {
    this.a = callable;
  }

  public final Callable a;

  @Override
  public final void run() {
    WrappingExecutorService.a(a);
  }
}
