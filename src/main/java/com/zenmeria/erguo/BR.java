/*
 * Declares class BR with a single int constant ALL equal to 0.
 */
package com.zenmeria.erguo;

public class BR {
    public static final int ALL = 0;
}
