/*
 * Runnable that calls AbstractExecutionThreadService$1.b on the owner captured at construction,
 * each time it runs.
 */
package com.google.common.util.concurrent;

public final class c_2 implements Runnable {
  public c_2(AbstractExecutionThreadService$1 owner) {
    this.a = owner;
  }

  public final AbstractExecutionThreadService$1 a;

  @Override
  public final void run() {
    AbstractExecutionThreadService$1.b(a);
  }
}
