/*
 * Returns the platform's default file system, the one java.io.File paths belong to, as a starting
 * point for d_2 and p_2.
 */
package com.google.common.io;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;

public final class o_2 {
   public static FileSystem a() {
      int i = 210 % 2;
      if (i != 0) {
         int k = i ^ 4 ^ 0x68;
      }

      int j = 136 % 2;
      if (j != 0) {
         int k = 66 - j * 63 ^ 0x69 | 0xa;
      }

      return FileSystems.getDefault();
   }
}
