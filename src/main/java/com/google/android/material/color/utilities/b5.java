/*
 * Turns the static MaterialDynamicColors.p0 into a Function object that maps a DynamicScheme to
 * p0's result.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class b5 implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 102 % 2;
        if (i != 0) {
            i += 61;
            int i1 = i ^ 0x68 ^ 0x21;
        }
        int i1 = 234 % 2;
        if (i1 != 0) {
            i1 += 38;
            int i2 = ((i1 ^ 0x16) + 6) * 26;
        }
        // The argument is cast before the call. Anything other than a DynamicScheme or null throws
        // ClassCastException.
        return MaterialDynamicColors.p0((DynamicScheme) obj);
    }
}
