/*
 * Compare-and-swap on an object field through Unsafe. It returns true when a swap succeeds and
 * retries while the field still holds expected, comparing by identity. It returns false once the
 * field holds any other reference.
 */
package com.google.common.util.concurrent;

import sun.misc.Unsafe;

public final class d_2 {
  public static boolean a(Unsafe owner, Object object, long field, Object expected,
      Object newValue) {
    do {
      if (owner.compareAndSwapObject(object, field, expected, newValue)) {
        return true;
      }
    } while (owner.getObject(object, field) == expected);
    return false;
  }
}
