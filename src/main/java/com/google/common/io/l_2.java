/*
 * Supplies DIRECTORY_INHERIT, the ACL flag under which an entry is inherited by subdirectories;
 * u_2 sets such flags on a builder.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntryFlag;

public final class l_2 {
   public static AclEntryFlag a() {
      int i = 222 % 2;
      if (i != 0) {
         int k = (107 - i) * 112 & 0x52;
      }

      int j = 32 % 2;
      if (j != 0) {
         int k = 106 - (j ^ 0x4d);
      }

      return AclEntryFlag.DIRECTORY_INHERIT;
   }
}
