/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.A0, so that A0 can
 * be used as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class j4 implements Function {
    /**
     * Set once by the constructor and passed as A0's first argument on every apply call.
     */
    public final MaterialDynamicColors a;

    public j4(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 10 % 2;
        if (i != 0) {
            i += 34;
            int unused = (i | 6) * 65;
        }
        int j = 38 % 2;
        if (j != 0) {
            int unused = (j | 0x1e) ^ 0x41;
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before A0
        // runs.
        return MaterialDynamicColors.A0(this.a, (DynamicScheme) obj);
    }
}
