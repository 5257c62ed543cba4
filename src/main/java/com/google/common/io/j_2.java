/*
 * Returns the AclEntryPermission class object, usable for instance with EnumSet.allOf to gather
 * every permission before handing them to k_2.
 */
package com.google.common.io;

import java.nio.file.attribute.AclEntryPermission;

public final class j_2 {
   public static Class a() {
      int i = 16 % 2;
      if (i != 0) {
         int k = ((69 - i) * 69 + 52) * 33;
      }

      int j = 142 % 2;
      if (j != 0) {
         int k = 2 - (j | 0x43) * 10 ^ 0x37;
      }

      return AclEntryPermission.class;
   }
}
