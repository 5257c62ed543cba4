/*
 * Small file helpers: ensureDirectory returns the directory, creating it if needed, or null;
 * getFileLength gives a file's size capped to fit an int.
 */
package com.tormevex.base.util;

import java.io.File;

public class Files {

  public static File ensureDirectory(String dir) {
    if (dir == null) {
      return null;
    }

    File d = new File(dir);
    if (d.exists() && d.isDirectory()) {
      return d;
    } else {
      // mkdirs returns false if creation fails, and then null is returned.
      if (d.mkdirs() && d.isDirectory()) {
        return d;
      }
    }
    return null;
  }

  public static int getFileLength(File file) {
    if (file == null) {
      return 0;
    }

    long contentLen = file.length();
    // Sizes of Integer.MAX_VALUE bytes or more are clamped to Integer.MAX_VALUE; a missing file
    // reports length 0.
    return contentLen < Integer.MAX_VALUE ? (int) contentLen : Integer.MAX_VALUE;
  }
}
