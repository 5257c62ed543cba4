/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.Z0, so that Z0 can
 * be used as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class l2 implements Function {
    /**
     * Set once by the constructor and passed as Z0's first argument on every apply call.
     */
    public final MaterialDynamicColors a;

    public l2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 206 % 2;
        if (i != 0) {
            int unused = (i ^ 0x6d) + 120;
        }
        int j = 172 % 2;
        if (j != 0) {
            int unused = 29 - (j ^ 0x65 ^ 0x5c) * 53;
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before Z0
        // runs.
        return MaterialDynamicColors.Z0(this.a, (DynamicScheme) obj);
    }
}
