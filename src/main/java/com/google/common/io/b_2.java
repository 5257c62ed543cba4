/*
 * Joins a first path string and any further parts into a Path on the default file system; an empty
 * more array yields just first.
 */
package com.google.common.io;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class b_2 {
   public static Path a(String first, String[] more) {
      int i = 24 % 2;
      if (i != 0) {
         int k = (i | 0x3f) + 69;
      }

      int j = 112 % 2;
      if (j != 0) {
         j += 10;
         int k = (j + 30 & 0x2a) * 23;
      }

      return Paths.get(first, more);
   }
}
