/*
 * Runnable that calls AbstractScheduledService.ServiceDelegate.c on the captured delegate; it has
 * the same shape as i_2, which calls b.
 */
package com.google.common.util.concurrent;

public final class j_2 implements Runnable {
  public j_2(AbstractScheduledService.ServiceDelegate serviceDelegate) {
    this.a = serviceDelegate;
  }

  public final AbstractScheduledService.ServiceDelegate a;

  @Override
  public final void run() {
    AbstractScheduledService.ServiceDelegate.c(a);
  }
}
