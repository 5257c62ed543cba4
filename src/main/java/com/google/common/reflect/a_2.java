/*
 * Predicate that keeps only those ClassPath.ClassInfo entries that are top-level classes, not
 * nested ones.
 */
package com.google.common.reflect;

import com.google.common.base.Predicate;

public final class a_2 implements Predicate {
  @Override
  public final boolean apply(Object info) {
    boolean result = ((ClassPath.ClassInfo) info).isTopLevel();
    return result;
  }
}
