/*
 * Supplies the ALLOW entry type, for use with h_2 when an ACL entry should grant, not deny, its
 * permissions.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntryType;

public final class g_2 {
   public static AclEntryType a() {
      int i = 118 % 2;
      if (i != 0) {
         int k = (i & 1) * 32;
      }

      int j = 174 % 2;
      if (j != 0) {
         int k = 101 - j + 56 & 0x24;
      }

      return AclEntryType.ALLOW;
   }
}
