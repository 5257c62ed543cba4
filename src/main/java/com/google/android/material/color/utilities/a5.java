/*
 * Exposes MaterialDynamicColors.X0 through the Function interface, taking a DynamicScheme argument
 * and returning whatever X0 produces.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class a5 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 2 % 2;
        if (i != 0) {
            int i1 = i ^ 0x43 | 0x72;
        }
        int i1 = 212 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x15) * 85;
        }
        // The cast fails with ClassCastException unless the argument is a DynamicScheme or null.
        return MaterialDynamicColors.X0((DynamicScheme) obj);
    }
}
