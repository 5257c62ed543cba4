/*
 * Adapts MaterialDynamicColors.A to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever A gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class i1 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 90 % 2;
    if (i != 0) {
      int unused = (i * 51 & 0x5d) + 38;
    }
    int j = 12 % 2;
    if (j != 0) {
      j += 16;
      int unused = j * 72;
    }
    return MaterialDynamicColors.A((DynamicScheme) obj);
  }
}
