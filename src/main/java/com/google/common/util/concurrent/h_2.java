/*
 * Supplier that returns the String that AbstractScheduledService.ServiceDelegate.a computes for
 * the delegate captured at construction; the String is computed again on every get and not cached.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

public final class h_2 implements Supplier {
  public h_2(AbstractScheduledService.ServiceDelegate serviceDelegate) {
    this.a = serviceDelegate;
  }

  public final AbstractScheduledService.ServiceDelegate a;

  @Override
  public final Object get() {
    String result = AbstractScheduledService.ServiceDelegate.a(a);
    return result;
  }
}
