/*
 * Turns the static MaterialDynamicColors.v into a raw Function that takes a DynamicScheme and
 * returns v's result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class s2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 242 % 2;
        if (flag != 0) {
            int i = (((flag | 33) ^ 49) & 67) ^ 69;
        }
        int flag2 = 182 % 2;
        if (flag2 != 0) {
            int i2 = ((flag2 * 52) | 79) ^ 98;
        }
        // A non-DynamicScheme argument throws ClassCastException at this cast, and v is not
        // called; the caller must cast the returned Object.
        return MaterialDynamicColors.v((DynamicScheme) obj);
    }
}
