/*
 * Runnable that calls AbstractIdleService.DelegateService.a on the delegate service captured at
 * construction, each time it runs.
 */
package com.google.common.util.concurrent;

public final class f_2 implements Runnable {
  public f_2(AbstractIdleService.DelegateService delegateService) {
    this.a = delegateService;
  }

  public final AbstractIdleService.DelegateService a;

  @Override
  public final void run() {
    AbstractIdleService.DelegateService.a(a);
  }
}
