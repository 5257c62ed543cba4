/*
 * Sets the entry type on the builder and returns that same builder, so calls to f_2, h_2, i_2, k_2
 * and u_2 can chain before c_2 builds.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryType;

public final class h_2 {
   public static AclEntry.Builder a(AclEntry.Builder builder, AclEntryType type) {
      int i = 164 % 2;
      if (i != 0) {
         int k = 18 - i & 0x4f;
      }

      int j = 128 % 2;
      if (j != 0) {
         int k = j * 118 & 0x1b;
      }

      return builder.setType(type);
   }
}
