/*
 * Runnable that calls AbstractIdleService.DelegateService.b on the captured delegate service; it
 * has the same shape as f_2, which calls a.
 */
package com.google.common.util.concurrent;

public final class g_2 implements Runnable {
  public g_2(AbstractIdleService.DelegateService delegateService) {
    this.a = delegateService;
  }

  public final AbstractIdleService.DelegateService a;

  @Override
  public final void run() {
    AbstractIdleService.DelegateService.b(a);
  }
}
