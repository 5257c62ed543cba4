/*
 * A PermissionSupplier whose get returns the attribute from TempFileCreator.JavaNioCreator.a(). It
 * keeps no state, so each call is independent.
 */
package com.google.common.io;

import java.nio.file.attribute.FileAttribute;

public final class w_2 implements TempFileCreator.JavaNioCreator.PermissionSupplier {
   @Override
   public final FileAttribute get() {
      int i = 122 % 2;
      if (i != 0) {
         int k = 87 - (i & 0x6b) ^ 0x30;
      }

      int j = 6 % 2;
      if (j != 0) {
         int k = (j & 0x2f ^ 0x32) * 32;
      }

      return TempFileCreator.JavaNioCreator.a();
   }
}
