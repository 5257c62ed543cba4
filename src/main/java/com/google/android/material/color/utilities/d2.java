/*
 * Carries a MaterialDynamicColors instance into calls of the static MaterialDynamicColors.o,
 * pairing it with each DynamicScheme passed to apply.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class d2 implements Function {
    /**
     * Final and fixed at construction, so all apply calls share it. Null is accepted because the
     * constructor does not check.
     */
    public final MaterialDynamicColors a;

    public d2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 236 % 2;
        if (i != 0) {
            int i1 = (80 - (i ^ 2) | 0x75) + 17;
        }
        int i1 = 12 % 2;
        if (i1 != 0) {
            int i2 = 51 - ((i1 | 0x6f) & 0x55);
        }
        MaterialDynamicColors materialDynamicColors = this.a;
        // Non-DynamicScheme input throws ClassCastException before o is invoked.
        return MaterialDynamicColors.o(materialDynamicColors, (DynamicScheme) obj);
    }
}
