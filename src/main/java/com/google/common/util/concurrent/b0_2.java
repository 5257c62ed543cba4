/*
 * Callable that holds a reflective Method, its receiver and its argument array, and on call passes
 * all three to SimpleTimeLimiter$1.a and returns its result.
 */
package com.google.common.util.concurrent;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public final class b0_2 implements Callable {
  public b0_2(Method method, Object receiver, Object[] arguments) {
    this.a = method;
    this.b = receiver;
    this.c = arguments;
  }

  public final Method a;

  public final Object b;

  /**
   * The constructor stores the caller's array itself, so the caller's later edits to it are seen
   * by call.
   */
  public final Object[] c;

  @Override
  public final Object call() {
    Object result = SimpleTimeLimiter$1.a(a, b, c);
    return result;
  }
}
