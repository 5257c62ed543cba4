/*
 * Runnable that holds a Supplier and a Runnable and hands both to Callables.a each time it runs.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

public final class p_2 implements Runnable {
  public p_2(Supplier supplier, Runnable runnable) {
    this.a = supplier;
    this.b = runnable;
  }

  public final Supplier a;

  public final Runnable b;

  @Override
  public final void run() {
    Callables.a(a, b);
  }
}
