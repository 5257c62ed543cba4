/*
 * Replaces the builder's permission set with the given set and returns the builder. The set's
 * elements must be AclEntryPermission values.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntry;
import java.util.Set;

public final class k_2 {
   public static AclEntry.Builder a(AclEntry.Builder builder, Set permissions) {
      int i = 214 % 2;
      if (i != 0) {
         int k = i | 0x6a | 0x47;
      }

      int j = 212 % 2;
      if (j != 0) {
         int k = (j | 0x5c) * 55 + 87;
      }

      return builder.setPermissions(permissions);
   }
}
