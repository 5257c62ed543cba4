/*
 * A PermissionSupplier whose get returns the attribute from TempFileCreator.JavaNioCreator.d(),
 * keeping no state between calls.
 */
package com.google.common.io;

import java.nio.file.attribute.FileAttribute;

public final class x_2 implements TempFileCreator.JavaNioCreator.PermissionSupplier {
   @Override
   public final FileAttribute get() {
      int i = 54 % 2;
      if (i != 0) {
         int k = 76 - (67 - i * 54);
      }

      int j = 114 % 2;
      if (j != 0) {
         int k = 32 - j * 82;
      }

      return TempFileCreator.JavaNioCreator.d();
   }
}
