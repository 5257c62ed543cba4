/*
 * Casts any object to Stream; an argument that is not a Stream throws ClassCastException.
 */
package com.google.common.collect;

import java.util.stream.Stream;

public final class g_2 {
    public static Stream a(Object obj) {
        return (Stream) obj;
    }
}
