/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.m1, so that m1 can
 * be used as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class k1 implements Function {
    /**
     * Set once by the constructor and passed as m1's first argument on every apply call.
     */
    public final MaterialDynamicColors a;

    public k1(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 188 % 2;
        if (i != 0) {
            int unused = 44 - (80 - i & 0x74);
        }
        int j = 200 % 2;
        if (j != 0) {
            j += 109;
            int unused = j * 46;
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before m1
        // runs.
        return MaterialDynamicColors.m1(this.a, (DynamicScheme) obj);
    }
}
