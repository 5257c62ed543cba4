/*
 * Supplier that creates a new Striped.WeakSafeReadWriteLock on every get, so no two calls return
 * the same lock.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.ReadWriteLock;

public final class c0_2 implements Supplier {
  @Override
  public final Object get() {
    ReadWriteLock result = new Striped.WeakSafeReadWriteLock();
    return result;
  }
}
