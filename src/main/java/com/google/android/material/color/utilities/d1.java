/*
 * Wraps the static MaterialDynamicColors.o0 with a captured MaterialDynamicColors instance. apply
 * supplies that instance and the DynamicScheme argument to o0.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class d1 implements Function {
    /**
     * Assigned once by the constructor and final. The same instance, null included if that was
     * given, is forwarded on each call.
     */
    public final MaterialDynamicColors a;

    public d1(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 196 % 2;
        if (i != 0) {
            i += 97;
            int i1 = 33 - i;
        }
        int i1 = 120 % 2;
        if (i1 != 0) {
            int i2 = ((i1 ^ 0x28) + 56 ^ 0x39) * 56;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // The cast throws ClassCastException when the argument is of any type other than
        // DynamicScheme.
        return MaterialDynamicColors.o0(materialDynamicColors, (DynamicScheme) obj);
    }
}
