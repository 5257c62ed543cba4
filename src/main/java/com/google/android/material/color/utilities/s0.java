/*
 * Adapts the static MaterialDynamicColors.I1 to the Function interface, taking a DynamicScheme as
 * its only argument.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class s0 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 198 % 2;
        if (flag != 0) {
            int i = ((113 - (flag ^ 67)) | 117) ^ 46;
        }
        int flag2 = 160 % 2;
        if (flag2 != 0) {
            int i2 = (flag2 ^ 110) & 1;
        }
        // I1 runs only if the argument passes this cast; any other type throws ClassCastException,
        // and null reaches I1 as null.
        return MaterialDynamicColors.I1((DynamicScheme) obj);
    }
}
