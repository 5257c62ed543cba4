/*
 * Converts a JSON-style value to a Double: null stays null, a Number is widened, and numeric text
 * is parsed. For example, Integer 5 gives 5.0 and "3" gives 3.0, while "abc" or a Boolean throws.
 */
package com.tormevex.sdk.other;

public class NumberUtils {
    /** A Number or numeric text as Double; anything else throws ClassCastException, as a wrong JSON type does. */
    public static Double parseDouble(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                throw new ClassCastException("Unable to parse " + value + " as double.");
            }
        }
        throw new ClassCastException("Unable to parse " + value + " as double.");
    }
}
