/*
 * Presents the static MaterialDynamicColors.p as a Function mapping a DynamicScheme to p's result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class f0_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 136 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x42) * 42 + 50 ^ 0x14;
        }
        int i1 = 110 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0xd) * 26;
        }
        // The argument must be a DynamicScheme or null. Other types throw ClassCastException.
        return MaterialDynamicColors.p((DynamicScheme) obj);
    }
}
