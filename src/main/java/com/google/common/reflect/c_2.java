/*
 * Predicate that is true only when its input, cast to Class, is an interface type.
 */
package com.google.common.reflect;

import com.google.common.base.Predicate;

public final class c_2 implements Predicate {
  @Override
  public final boolean apply(Object clazz) {
    boolean result = ((Class<?>) clazz).isInterface();
    return result;
  }
}
