/*
 * Starts a fresh, empty AclEntry.Builder; type and principal must be set on it, as through h_2 and
 * i_2, before c_2 builds it.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntry;

public final class f_2 {
   public static AclEntry.Builder a() {
      int i = 20 % 2;
      if (i != 0) {
         int k = 8 - (4 - i * 87 & 0x35);
      }

      int j = 244 % 2;
      if (j != 0) {
         int k = (j | 3 | 0x2d) & 9;
      }

      return AclEntry.newBuilder();
   }
}
