/*
 * Adapts MaterialDynamicColors.r0 to the Function interface, taking a DynamicScheme and returning
 * r0's result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class c0_2 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 70 % 2;
        if (i != 0) {
            int i1 = i * 93 ^ 0x2a;
        }
        int i1 = 186 % 2;
        if (i1 != 0) {
            i1 += 70;
            int i2 = i1 ^ 0x68;
        }
        // Only DynamicScheme or null survives this cast. Other types throw ClassCastException.
        return MaterialDynamicColors.r0((DynamicScheme) obj);
    }
}
