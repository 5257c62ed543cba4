/*
 * Static helpers that each forward one scheduling request, either one-shot or repeating, to the
 * matching method on the given ListeningScheduledExecutorService. They pass the arguments through
 * unchanged and return that method's ScheduledFuture as is. The owner is the receiver of each
 * call, so a null owner throws NullPointerException.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class a0_2 {
  public static ScheduledFuture a(ListeningScheduledExecutorService owner, Runnable command,
      long delay, TimeUnit unit) {
    ScheduledFuture result = owner.schedule_3(command, delay, unit);
    return result;
  }

  public static ScheduledFuture b(ListeningScheduledExecutorService owner,
      Callable callable, long delay, TimeUnit unit) {
    ScheduledFuture result = owner.schedule_2(callable, delay, unit);
    return result;
  }

  public static ScheduledFuture c(ListeningScheduledExecutorService owner,
      Runnable command, long initialDelay, long period, TimeUnit unit) {
    ScheduledFuture result = owner.scheduleAtFixedRate_2(command, initialDelay, period, unit);
    return result;
  }

  /**
   * Unlike c, the second long here is the delay between runs rather than a period; both helpers
   * take their longs in the same order, initial delay first.
   */
  public static ScheduledFuture d(ListeningScheduledExecutorService owner,
      Runnable command, long initialDelay, long delay, TimeUnit unit) {
    ScheduledFuture result = owner.scheduleWithFixedDelay_2(command, initialDelay, delay, unit);
    return result;
  }
}
