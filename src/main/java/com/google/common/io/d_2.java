/*
 * Returns the file system's user-principal lookup service, which e_2 uses to resolve names; a file
 * system without one throws UnsupportedOperationException.
 */
package com.google.common.io;

import java.nio.file.FileSystem;
import java.nio.file.attribute.UserPrincipalLookupService;

public final class d_2 {
   public static UserPrincipalLookupService a(FileSystem fileSystem) {
      int i = 98 % 2;
      if (i != 0) {
         int k = i * 93 + 27 ^ 0x2c;
      }

      int j = 188 % 2;
      if (j != 0) {
         int k = ((j | 0x19) ^ 0x40) * 75;
      }

      return fileSystem.getUserPrincipalLookupService();
   }
}
