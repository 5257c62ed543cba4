/*
 * Runnable that calls AbstractScheduledService.ServiceDelegate.b on the delegate captured at
 * construction, each time it runs.
 */
package com.google.common.util.concurrent;

public final class i_2 implements Runnable {
  public i_2(AbstractScheduledService.ServiceDelegate serviceDelegate) {
    this.a = serviceDelegate;
  }

  public final AbstractScheduledService.ServiceDelegate a;

  @Override
  public final void run() {
    AbstractScheduledService.ServiceDelegate.b(a);
  }
}
