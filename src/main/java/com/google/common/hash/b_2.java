/*
 * A privileged action whose run hands back the result of UnsafeByteArray.a() unchanged, so it can
 * be passed to AccessController.doPrivileged.
 */
package com.google.common.hash;

import java.security.PrivilegedExceptionAction;

public final class b_2 implements PrivilegedExceptionAction {
   @Override
   public final Object run() {
      int i = 148 % 2;
      if (i != 0) {
         int k = (118 - (21 - i) + 39) * 31;
      }

      int j = 26 % 2;
      if (j != 0) {
         int k = (j ^ 8) & 0x3d;
      }

      return LittleEndianByteArray.UnsafeByteArray.a();
   }
}
