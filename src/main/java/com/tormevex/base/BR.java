/*
 * Holds a single binding id constant, all, set to zero.
 */
package com.tormevex.base;

public class BR {
  public static final int all = 0;
}
