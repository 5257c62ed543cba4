/*
 * Builds a Comparator that orders elements by the key the given Function extracts from each,
 * comparing those keys with the given Comparator.
 */
package com.google.android.material.color.utilities;

import java.util.Comparator;
import java.util.function.Function;

public final class k5 {
  public static Comparator a(Function function, Comparator comparator) {
    int i = 216 % 2;
    if (i != 0) {
      int unused = 120 - (i * 86 + 38);
    }
    int j = 208 % 2;
    if (j != 0) {
      int unused = (j | 0x5f) + 105 + 25;
    }
    return Comparator.comparing(function, comparator);
  }
}
