/*
 * Parses a nine-character string like "rwx------" into a set of POSIX permissions; any other
 * length or letter throws IllegalArgumentException.
 */
package com.google.common.io;

import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;

public final class q_2 {
   public static Set a(String perms) {
      int i = 88 % 2;
      if (i != 0) {
         int k = 116 - (113 - (64 - i));
      }

      int j = 6 % 2;
      if (j != 0) {
         int k = (81 - j) * 106;
      }

      return PosixFilePermissions.fromString(perms);
   }
}
