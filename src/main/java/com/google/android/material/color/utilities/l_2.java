/*
 * Adapts MaterialDynamicColors.s to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever s gives back unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class l_2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 128 % 2;
    if (i != 0) {
      i += 24;
      int unused = 117 - i;
    }
    int j = 232 % 2;
    if (j != 0) {
      j += 103;
      int unused = j | 0x3e | 4;
    }
    return MaterialDynamicColors.s((DynamicScheme) obj);
  }
}
