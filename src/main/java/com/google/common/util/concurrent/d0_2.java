/*
 * Supplier that returns a new Striped.PaddedLock on each get call and never reuses one.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.Lock;

public final class d0_2 implements Supplier {
  @Override
  public final Object get() {
    Lock result = new Striped.PaddedLock();
    return result;
  }
}
