/*
 * Binds one MaterialDynamicColors instance to the static MaterialDynamicColors.f1, so that f1 can
 * be used as a one-argument Function over DynamicScheme values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class k4 implements Function {
    /**
     * Set once by the constructor and passed as f1's first argument on every apply call, never
     * reassigned.
     */
    public final MaterialDynamicColors a;

    public k4(MaterialDynamicColors materialDynamicColors) {
        this.a = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        int i = 234 % 2;
        if (i != 0) {
            i += 108;
            int unused = 62 - i | 0x62 | 0x5a;
        }
        int j = 26 % 2;
        if (j != 0) {
            int unused = 36 - (((j ^ 0x5f) & 0x2f) + 43);
        }
        // A non-null argument that is not a DynamicScheme throws ClassCastException before f1
        // runs.
        return MaterialDynamicColors.f1(this.a, (DynamicScheme) obj);
    }
}
