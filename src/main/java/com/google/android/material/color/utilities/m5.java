/*
 * Orders two boxed Double values through Double.compareTo, as a raw Comparator that sort or
 * min/max routines can take.
 */
package com.google.android.material.color.utilities;

import java.util.Comparator;

public final class m5 implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The arithmetic below never affects the result.
        int flag = 160 % 2;
        if (flag != 0) {
            int i = ((64 - flag) * 28) ^ 27;
        }
        int flag2 = 180 % 2;
        if (flag2 != 0) {
            int i2 = 68 - ((flag2 * 18) + 90);
        }
        // A negative, zero or positive result means the first value is smaller, equal or larger,
        // so compare(0.25, 0.75) is negative; NaN counts as larger than any other value and -0.0
        // as smaller than 0.0.
        return ((Double) obj).compareTo((Double) obj2);
    }
}
