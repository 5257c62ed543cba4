/*
 * Wraps the static MaterialDynamicColors.t0 in the raw Function interface for a single
 * DynamicScheme argument.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class s4 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 22 % 2;
        if (flag != 0) {
            int i = (((flag ^ 9) + 102) * 107) & 16;
        }
        int flag2 = 118 % 2;
        if (flag2 != 0) {
            int i2 = ((flag2 ^ 91) * 26 * 12) | 78;
        }
        // Casting is the only check on the argument's type, so a mismatch throws
        // ClassCastException and t0 is skipped.
        return MaterialDynamicColors.t0((DynamicScheme) obj);
    }
}
