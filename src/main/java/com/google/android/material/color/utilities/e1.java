/*
 * Wraps the static MaterialDynamicColors.M0 as a Function, so it can be applied to a DynamicScheme
 * as a plain function object.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class e1 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 204 % 2;
        if (i != 0) {
            int i1 = i ^ 0x57 ^ 0xe ^ 0x22;
        }
        int i1 = 200 % 2;
        if (i1 != 0) {
            int i2 = 45 - ((i1 | 0x41) ^ 0xd);
        }
        // The argument must be a DynamicScheme or null, or the cast throws ClassCastException.
        return MaterialDynamicColors.M0((DynamicScheme) obj);
    }
}
