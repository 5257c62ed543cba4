/*
 * Runnable that hands its captured AutoCloseable to ClosingFuture.a when run.
 */
package com.google.common.util.concurrent;

public final class q_2 implements Runnable {
  public q_2(AutoCloseable closeable) {
    this.a = closeable;
  }

  public final AutoCloseable a;

  @Override
  public final void run() {
    ClosingFuture.a(a);
  }
}
