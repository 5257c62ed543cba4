/*
 * A PermissionSupplier whose get returns the attribute produced by
 * TempFileCreator.JavaNioCreator.b(). It holds no state, so each call goes to that method afresh.
 */
package com.google.common.io;

import java.nio.file.attribute.FileAttribute;

public final class v_2 implements TempFileCreator.JavaNioCreator.PermissionSupplier {
   @Override
   public final FileAttribute get() {
      int i = 72 % 2;
      if (i != 0) {
         i += 31;
         int k = 74 - (i + 40) ^ 0x74;
      }

      int j = 138 % 2;
      if (j != 0) {
         int k = 59 - ((j * 55 | 0x55) + 27);
      }

      return TempFileCreator.JavaNioCreator.b();
   }
}
