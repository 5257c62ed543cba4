/*
 * Adapts MaterialDynamicColors.c0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever c0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class l3 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 20 % 2;
    if (i != 0) {
      int unused = 84 - i & 0x2a ^ 0x22;
    }
    int j = 70 % 2;
    if (j != 0) {
      j += 74;
      int unused = j ^ 0x32;
    }
    return MaterialDynamicColors.c0((DynamicScheme) obj);
  }
}
