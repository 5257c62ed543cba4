/*
 * Creates a new directory inside dir whose name begins with prefix, applying the attributes
 * atomically. A null prefix is allowed, and an attribute the file system cannot set throws
 * UnsupportedOperationException.
 */
package com.google.common.io;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class s_2 {
   public static Path a(Path dir, String prefix, FileAttribute[] attributes) throws IOException {
      int i = 84 % 2;
      if (i != 0) {
         int k = (i & 0x74 | 0x1e) + 65 | 0x54;
      }

      int j = 204 % 2;
      if (j != 0) {
         int k = 120 - (j & 0x15 & 0x54) & 0x31;
      }

      return java.nio.file.Files.createTempDirectory(dir, prefix, attributes);
   }
}
