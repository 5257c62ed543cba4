/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.y0, so that y0 can
 * be used as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class i5 implements Function {
    /**
     * Set once by the constructor and passed as y0's first argument on every apply call.
     */
    public final MaterialDynamicColors a;

    public i5(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 110 % 2;
        if (i != 0) {
            int unused = 71 - (i ^ 0xb) ^ 0x2a | 0x50;
        }
        int j = 238 % 2;
        if (j != 0) {
            int unused = (j * 107 ^ 2 ^ 0x3f) + 23;
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before y0
        // runs.
        return MaterialDynamicColors.y0(this.a, (DynamicScheme) obj);
    }
}
