/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.B0, so that B0 can
 * be used as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class h0_2 implements Function {
    /**
     * Set once by the constructor and passed as B0's first argument on every apply call.
     */
    public final MaterialDynamicColors a;

    public h0_2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 38 % 2;
        if (i != 0) {
            int unused = (i * 44 & 0x29) * 19;
        }
        int j = 90 % 2;
        if (j != 0) {
            int unused = (77 - (j | 0x52) | 0x2f) + 13;
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before B0
        // runs.
        return MaterialDynamicColors.B0(this.a, (DynamicScheme) obj);
    }
}
