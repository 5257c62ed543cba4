/*
 * Compare-and-set on slot i of an AtomicReferenceArray. It retries while the slot still holds
 * expected, comparing by identity, and returns false once the slot holds a different reference.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class i0_2 {
  public static boolean a(AtomicReferenceArray owner, int i, Object expected,
      Object newValue) {
    do {
      if (owner.compareAndSet(i, expected, newValue)) {
        return true;
      }
    } while (owner.get(i) == expected);
    return false;
  }
}
