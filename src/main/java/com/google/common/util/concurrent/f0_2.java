/*
 * Supplier that passes the stripeCount fixed at construction to Striped.c on every get and returns
 * the ReadWriteLock it gives.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.ReadWriteLock;

public final class f0_2 implements Supplier {
  public f0_2(int stripeCount) {
    this.a = stripeCount;
  }

  public final int a;

  @Override
  public final Object get() {
    ReadWriteLock result = Striped.c(a);
    return result;
  }
}
