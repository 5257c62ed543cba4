/*
 * Supplier that creates a new ReentrantReadWriteLock, with the default non-fair ordering, on each
 * get call.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class h0_2 implements Supplier {
  @Override
  public final Object get() {
    ReadWriteLock result = new ReentrantReadWriteLock();
    return result;
  }
}
