/*
 * Static helper returning java.util.function's Function.identity(), a function that returns each
 * argument unchanged.
 */
package com.google.common.collect;

import java.util.function.Function;

public final class q2 {
    public static Function a() {
        int i = 124 % 2;
        if (i != 0) {
            int j = 51 - (i * 81 ^ 0xb);
        }
        int j = 224 % 2;
        if (j != 0) {
            int k = (j & 0x3e | 0x42 | 0x57) * 105;
        }
        return Function.identity();
    }
}
