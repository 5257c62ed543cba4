/*
 * Turns the static MaterialDynamicColors.H into a raw Function that takes a DynamicScheme and
 * returns H's result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class q0 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 40 % 2;
        if (flag != 0) {
            int i = (flag * 54) | 96;
        }
        int flag2 = 230 % 2;
        if (flag2 != 0) {
            int i2 = (9 - (flag2 * 9)) & 54;
        }
        // The cast rejects any non-DynamicScheme argument with ClassCastException, since the raw
        // Function type itself accepts any Object.
        return MaterialDynamicColors.H((DynamicScheme) obj);
    }
}
