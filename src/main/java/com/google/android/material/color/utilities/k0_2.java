/*
 * Adapts MaterialDynamicColors.g0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever g0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class k0_2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 182 % 2;
    if (i != 0) {
      int unused = (36 - i) * 48 + 13 & 0x12;
    }
    int j = 66 % 2;
    if (j != 0) {
      int unused = (j ^ 0x55) & 0x1c;
    }
    return MaterialDynamicColors.g0((DynamicScheme) obj);
  }
}
