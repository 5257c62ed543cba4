/*
 * Runnable that calls Futures.a with an InCompletionOrderState, an ImmutableList of futures and an
 * int cursor, all captured at construction.
 */
package com.google.common.util.concurrent;

import com.google.common.collect.ImmutableList;

public final class t_2 implements Runnable {
  public t_2(Futures.InCompletionOrderState state,
      ImmutableList futures, int localInputCursor) {
    this.a = state;
    this.b = futures;
    this.c = localInputCursor;
  }

  public final Futures.InCompletionOrderState a;

  public final ImmutableList b;

  /**
   * Being a primitive, the cursor is copied here, so later changes to the caller's variable never
   * reach run.
   */
  public final int c;

  @Override
  public final void run() {
    Futures.a(a, b, c);
  }
}
