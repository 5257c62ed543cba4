/*
 * Converts a Path into a java.io.File. Only paths on the default file system convert; others throw
 * UnsupportedOperationException.
 */
package com.google.common.io;

import java.io.File;
import java.nio.file.Path;

public final class n_2 {
   public static File a(Path path) {
      int i = 76 % 2;
      if (i != 0) {
         i += 83;
         int k = i * 95;
      }

      int j = 226 % 2;
      if (j != 0) {
         int k = (24 - j * 109 | 7) ^ 0x4f;
      }

      return path.toFile();
   }
}
