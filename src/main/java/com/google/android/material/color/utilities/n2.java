/*
 * Presents MaterialDynamicColors.j as a raw Function, so a caller holding only the Function can
 * apply it to a DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class n2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 150 % 2;
        if (flag != 0) {
            int i = ((8 - flag) * 39) | 76 | 50;
        }
        int flag2 = 118 % 2;
        if (flag2 != 0) {
            int i2 = (((65 - flag2) + 107) & 75) | 59;
        }
        // The cast fails with ClassCastException for a non-DynamicScheme argument, before j is
        // called; the result reaches the caller as a plain Object.
        return MaterialDynamicColors.j((DynamicScheme) obj);
    }
}
