/*
 * Holds a MaterialDynamicColors instance and passes it, with the scheme given to apply, to the
 * static MaterialDynamicColors.a.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class c5 implements Function {
    /**
     * Set once by the constructor and never reassigned, so each apply call forwards the same
     * reference. Null is not checked.
     */
    public final MaterialDynamicColors a;

    public c5(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 46 % 2;
        if (i != 0) {
            int i1 = (108 - (46 - i)) * 87 + 25;
        }
        int i1 = 30 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 4) + 44 + 72;
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // A non-DynamicScheme argument throws ClassCastException before the call to a.
        return MaterialDynamicColors.a(materialDynamicColors, (DynamicScheme) obj);
    }
}
