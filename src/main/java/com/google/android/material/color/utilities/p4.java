/*
 * Adapts the static MaterialDynamicColors.X to the Function interface, so it can be applied later
 * to a DynamicScheme.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class p4 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 138 % 2;
        if (flag != 0) {
            int i = ((flag & 17) | 109) * 102;
        }
        int flag2 = 28 % 2;
        if (flag2 != 0) {
            int i2 = (flag2 * 115) ^ 37;
        }
        // X runs only after the cast succeeds; an argument of any other type throws
        // ClassCastException, and the result returns as a plain Object.
        return MaterialDynamicColors.X((DynamicScheme) obj);
    }
}
