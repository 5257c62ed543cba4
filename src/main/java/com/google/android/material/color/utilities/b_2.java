/*
 * Holds a TonalPalette and, on each apply, passes it with the DynamicScheme argument to
 * DynamicColor.b. The palette stays fixed while the scheme varies per call.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class b_2 implements Function {
    /**
     * Final and set once by the constructor. Every apply call hands this same palette reference to
     * DynamicColor.b.
     */
    public final TonalPalette a;

    public b_2(TonalPalette tonalPalette) {
        this.a = tonalPalette;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = 144 % 2;
        if (i != 0) {
            int i1 = 48 - i & 0x30;
        }
        int i1 = 184 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x75 | 3 | 0x35) + 92;
        }
        // A non-DynamicScheme argument throws ClassCastException before DynamicColor.b runs.
        return DynamicColor.b(this.a, (DynamicScheme) obj);
    }
}
