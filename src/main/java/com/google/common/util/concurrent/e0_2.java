/*
 * Supplier that passes the stripeCount fixed at construction to Striped.a on every get and returns
 * the Lock it gives.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.Lock;

public final class e0_2 implements Supplier {
  public e0_2(int stripeCount) {
    this.a = stripeCount;
  }

  public final int a;

  @Override
  public final Object get() {
    Lock result = Striped.a(a);
    return result;
  }
}
