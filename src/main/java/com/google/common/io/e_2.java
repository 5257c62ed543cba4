/*
 * Resolves a user name to a UserPrincipal through the given service. An unknown name raises
 * UserPrincipalNotFoundException, a subtype of IOException, so callers catching IOException also
 * see it.
 */
package com.google.common.io;

import java.io.IOException;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;

public final class e_2 {
   public static UserPrincipal a(UserPrincipalLookupService service, String name) throws IOException {
      int i = 232 % 2;
      if (i != 0) {
         int k = 21 - (112 - i) | 0x51;
      }

      int j = 166 % 2;
      if (j != 0) {
         int k = j & 0x5d & 0x2c | 0x49;
      }

      return service.lookupPrincipalByName(name);
   }
}
