/*
 * Static helper that builds a Spliterator over a Collection with Spliterators.spliterator, passing
 * the characteristics flags through; the JDK call adds SIZED and SUBSIZED itself.
 */
package com.google.common.collect;

import java.util.Collection;
import java.util.Spliterator;
import java.util.Spliterators;

public final class p2 {
    public static Spliterator a(Collection collection, int characteristics) {
        int i = 158 % 2;
        if (i != 0) {
            int j = 69 - i ^ 0x6a;
        }
        int j = 206 % 2;
        if (j != 0) {
            j++;
            int k = j * 11;
        }
        return Spliterators.spliterator(collection, characteristics);
    }
}
