/*
 * Wraps a set of POSIX permissions as a FileAttribute that m_2 or s_2 can apply at creation. For
 * example, the set from q_2("rwx------") gives owner-only access.
 */
package com.google.common.io;

import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;

public final class r_2 {
   public static FileAttribute a(Set permissions) {
      int i = 234 % 2;
      if (i != 0) {
         int k = i ^ 0x17 | 0x13;
      }

      int j = 4 % 2;
      if (j != 0) {
         j += 3;
         int k = j * 110;
      }

      return PosixFilePermissions.asFileAttribute(permissions);
   }
}
