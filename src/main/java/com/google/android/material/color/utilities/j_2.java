/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.C, so that C works
 * as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class j_2 implements Function {
    /**
     * Set once by the constructor and passed as C's first argument on every apply call.
     */
    public final MaterialDynamicColors a;

    public j_2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 194 % 2;
        if (i != 0) {
            int unused = (42 - i) * 87;
        }
        int j = 50 % 2;
        if (j != 0) {
            int unused = ((52 - j | 0x5c) + 91) * 48;
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before C runs.
        return MaterialDynamicColors.C(this.a, (DynamicScheme) obj);
    }
}
