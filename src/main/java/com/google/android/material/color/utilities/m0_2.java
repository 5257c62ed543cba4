/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.D, so that D can be
 * used as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class m0_2 implements Function {
    /**
     * Set once by the constructor and passed as D's first argument on every apply call.
     */
    public final MaterialDynamicColors a;

    public m0_2(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 162 % 2;
        if (i != 0) {
            int unused = (i & 0x70) * 58 & 0x2b;
        }
        int j = 42 % 2;
        if (j != 0) {
            int unused = (33 - ((j ^ 0x3a) & 0x6a)) * 27;
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before D runs.
        return MaterialDynamicColors.D(this.a, (DynamicScheme) obj);
    }
}
