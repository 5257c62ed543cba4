/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.X1, so that X1
 * works as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class h1 implements Function {
    /**
     * Set once by the constructor and passed as X1's first argument on every apply call.
     */
    public final MaterialDynamicColors a;

    public h1(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 152 % 2;
        if (i != 0) {
            int unused = (27 - i & 0x60) + 7;
        }
        int j = 26 % 2;
        if (j != 0) {
            int unused = 100 - (j ^ 0x75);
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before X1
        // runs.
        return MaterialDynamicColors.X1(this.a, (DynamicScheme) obj);
    }
}
