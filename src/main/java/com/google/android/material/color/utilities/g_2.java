/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.Z1, so that Z1 can
 * be used as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class g_2 implements Function {
    /**
     * Set once by the constructor and passed as Z1's first argument on every apply call.
     */
    public final MaterialDynamicColors a;

    public g_2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 154 % 2;
        if (i != 0) {
            int unused = (i & 0x33 ^ 0x31) * 101 * 56;
        }
        int j = 172 % 2;
        if (j != 0) {
            j += 27;
            int unused = (j + 86) * 9;
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before Z1
        // runs.
        return MaterialDynamicColors.Z1(this.a, (DynamicScheme) obj);
    }
}
