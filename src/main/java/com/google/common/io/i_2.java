/*
 * Sets the principal, such as one resolved by e_2, on the builder and returns that builder, so
 * further setters can follow before c_2 builds the entry.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.UserPrincipal;

public final class i_2 {
   public static AclEntry.Builder a(AclEntry.Builder builder, UserPrincipal principal) {
      int i = 82 % 2;
      if (i != 0) {
         int k = ((i | 0x30) * 107 + 23) * 66;
      }

      int j = 164 % 2;
      if (j != 0) {
         int k = 25 - j ^ 0x6b;
      }

      return builder.setPrincipal(principal);
   }
}
