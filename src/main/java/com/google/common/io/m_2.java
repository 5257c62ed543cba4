/*
 * Creates a new empty file in dir whose name starts with prefix and ends with suffix, applying the
 * attributes atomically. A null suffix becomes ".tmp", and an attribute that cannot be set throws
 * UnsupportedOperationException.
 */
package com.google.common.io;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class m_2 {
   public static Path a(Path dir, String prefix, String suffix, FileAttribute[] attributes) throws IOException {
      int i = 64 % 2;
      if (i != 0) {
         int k = i | 0x23 | 0x5c;
      }

      int j = 94 % 2;
      if (j != 0) {
         int k = (j | 0x30) & 0x5b;
      }

      return java.nio.file.Files.createTempFile(dir, prefix, suffix, attributes);
   }
}
