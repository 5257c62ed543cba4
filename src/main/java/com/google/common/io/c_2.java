/*
 * Finishes an ACL entry builder into an AclEntry. build fails if type or principal were never set
 * on the builder.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntry;

public final class c_2 {
   public static AclEntry a(AclEntry.Builder builder) {
      int i = 26 % 2;
      if (i != 0) {
         int k = i | 0x18 | 0x14;
      }

      int j = 56 % 2;
      if (j != 0) {
         int k = (105 - (j ^ 0x31)) * 69 | 0x76;
      }

      return builder.build();
   }
}
