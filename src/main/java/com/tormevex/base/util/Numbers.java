/*
 * Converts a Number or a numeric String to a Double; any other input, null included, raises
 * ClassCastException.
 */
package com.tormevex.base.util;

public class Numbers {

  public static Double toDouble(Object obj) throws ClassCastException {
    if (obj instanceof Number) {
      return ((Number) obj).doubleValue();
    } else if (obj instanceof String) {
      try {
        return Double.valueOf((String) obj);
      } catch (NumberFormatException e) {
        // Parse errors are rethrown as the same exception type, so callers handle only one kind.
        throw new ClassCastException("Unable to parse " + obj + " as double.");
      }
    }
    throw new ClassCastException("Unable to parse " + obj + " as double.");
  }
}
