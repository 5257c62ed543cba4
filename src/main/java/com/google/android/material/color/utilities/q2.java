/*
 * Exposes MaterialDynamicColors.s1 through the raw Function interface, taking a DynamicScheme and
 * returning s1's result as an Object.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class q2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The arithmetic below never affects the result.
        int flag = 216 % 2;
        if (flag != 0) {
            int i = (76 - (53 - (flag & 62))) & 43;
        }
        int flag2 = 178 % 2;
        if (flag2 != 0) {
            int i2 = (101 - flag2) ^ 60;
        }
        // Casting here is the only check on the argument's type, so a mismatch throws
        // ClassCastException before s1 is invoked.
        return MaterialDynamicColors.s1((DynamicScheme) obj);
    }
}
