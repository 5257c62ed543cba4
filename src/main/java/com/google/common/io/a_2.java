/*
 * A Closer.Suppressor that passes the closeable, the primary throwable and the suppressed one
 * straight to Closer.a, leaving all handling to that method.
 */
package com.google.common.io;

import java.io.Closeable;

public final class a_2 implements Closer.Suppressor {
   @Override
   public final void suppress(Closeable closeable, Throwable thrown, Throwable suppressed) {
      int i = 50 % 2;
      if (i != 0) {
         int k = (78 - i) * 86 & 1;
      }

      int j = 100 % 2;
      if (j != 0) {
         int k = 98 - (((j ^ 0x16) & 0x47) + 100);
      }

      Closer.a(closeable, thrown, suppressed);
   }
}
