/*
 * Supplies FILE_INHERIT, the ACL flag under which an entry is inherited by files created within a
 * directory.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntryFlag;

public final class t_2 {
   public static AclEntryFlag a() {
      int i = 102 % 2;
      if (i != 0) {
         int k = (i ^ 2) + 86;
      }

      int j = 164 % 2;
      if (j != 0) {
         int k = (j ^ 0x12) * 7 & 0x35;
      }

      return AclEntryFlag.FILE_INHERIT;
   }
}
