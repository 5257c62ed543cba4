/*
 * Returns the names of the attribute views this file system supports, such as "posix" or "acl", so
 * callers can choose which permission form to use.
 */
package com.google.common.io;

import java.nio.file.FileSystem;
import java.util.Set;

public final class p_2 {
   public static Set a(FileSystem fileSystem) {
      int i = 132 % 2;
      if (i != 0) {
         int k = (i & 0x29) * 116 & 0x46;
      }

      int j = 140 % 2;
      if (j != 0) {
         int k = (58 - j | 0x76) & 0x66;
      }

      return fileSystem.supportedFileAttributeViews();
   }
}
