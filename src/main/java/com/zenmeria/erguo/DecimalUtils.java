/*
 * Strips trailing zeros from a BigDecimal, e.g. 1.500 becomes 1.5 and 100 becomes 1E+2, while any
 * zero, such as 0.00, becomes 0 at scale 0.
 */
package com.zenmeria.erguo;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class DecimalUtils {
    public static BigDecimal normalize(BigDecimal bigDecimal) {
        if (bigDecimal.signum() == 0) {
            return new BigDecimal(BigInteger.ZERO, 0);
        }
        return bigDecimal.stripTrailingZeros();
    }
}
