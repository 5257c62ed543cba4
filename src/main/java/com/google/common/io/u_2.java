/*
 * Replaces the builder's flags with the given ones, for example those from l_2 and t_2 together,
 * and returns the builder. A null element throws NullPointerException.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryFlag;

public final class u_2 {
   public static AclEntry.Builder a(AclEntry.Builder builder, AclEntryFlag[] flags) {
      int i = 128 % 2;
      if (i != 0) {
         int k = (8 - (i & 0xa)) * 97;
      }

      int j = 34 % 2;
      if (j != 0) {
         int k = ((46 - j) * 30 | 0x53) * 88;
      }

      return builder.setFlags(flags);
   }
}
