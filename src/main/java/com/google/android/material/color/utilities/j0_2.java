/*
 * Adapts MaterialDynamicColors.T1 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever T1 gives back unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class j0_2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 130 % 2;
    if (i != 0) {
      int unused = ((i | 0x22) + 71 ^ 0x39) & 0x45;
    }
    int j = 98 % 2;
    if (j != 0) {
      int unused = 5 - (j | 0x5d) & 0x3b;
    }
    return MaterialDynamicColors.T1((DynamicScheme) obj);
  }
}
