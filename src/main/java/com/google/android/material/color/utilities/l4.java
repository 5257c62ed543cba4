/*
 * Adapts MaterialDynamicColors.T0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever T0 gives back unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class l4 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 74 % 2;
    if (i != 0) {
      int unused = (i & 0x38) * 118;
    }
    int j = 82 % 2;
    if (j != 0) {
      j += 69;
      int unused = j + 120 | 0x46 | 0x1f;
    }
    return MaterialDynamicColors.T0((DynamicScheme) obj);
  }
}
