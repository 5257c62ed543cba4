/*
 * A PermissionSupplier that keeps the attribute given at construction in field a. On each get it
 * passes that same stored attribute to JavaNioCreator.c and returns the result.
 */
package com.google.common.io;

import java.nio.file.attribute.FileAttribute;

public final class y_2 implements TempFileCreator.JavaNioCreator.PermissionSupplier {
   public final FileAttribute a;

   public y_2(FileAttribute attribute) {
      this.a = attribute;
   }

   @Override
   public final FileAttribute get() {
      int i = 244 % 2;
      if (i != 0) {
         int k = i & 0x28 | 0x14;
      }

      int j = 220 % 2;
      if (j != 0) {
         int k = 119 - j * 114;
      }

      return TempFileCreator.JavaNioCreator.c(this.a);
   }
}
