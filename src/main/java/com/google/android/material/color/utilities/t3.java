/*
 * Wraps MaterialDynamicColors.p1 as a raw Function that takes a DynamicScheme and returns p1's
 * result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class t3 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 176 % 2;
        if (flag != 0) {
            int i = (flag ^ 92 ^ 14) | 10;
        }
        int flag2 = 208 % 2;
        if (flag2 != 0) {
            int i2 = (flag2 | 91) * 73;
        }
        // The cast is the only type check on the argument: a mismatch throws ClassCastException,
        // and null passes through to p1.
        return MaterialDynamicColors.p1((DynamicScheme) obj);
    }
}
