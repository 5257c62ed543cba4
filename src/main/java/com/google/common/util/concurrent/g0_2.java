/*
 * Supplier that returns whatever Lock Striped.b produces, calling it again on every get.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.Lock;

public final class g0_2 implements Supplier {
  @Override
  public final Object get() {
    Lock result = Striped.b();
    return result;
  }
}
