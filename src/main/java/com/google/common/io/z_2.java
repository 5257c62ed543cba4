/*
 * A PermissionSupplier that stores an IOException at construction rather than throwing it. On each
 * get it hands that stored exception to JavaNioCreator.e and returns what that method yields.
 */
package com.google.common.io;

import java.io.IOException;
import java.nio.file.attribute.FileAttribute;

public final class z_2 implements TempFileCreator.JavaNioCreator.PermissionSupplier {
   public final IOException a;

   public z_2(IOException exception) {
      this.a = exception;
   }

   @Override
   public final FileAttribute get() {
      int i = 162 % 2;
      if (i != 0) {
         int k = (18 - i & 0x34) * 49 ^ 0x18;
      }

      int j = 96 % 2;
      if (j != 0) {
         int k = 79 - (99 - j) & 0x5a;
      }

      return TempFileCreator.JavaNioCreator.e(this.a);
   }
}
