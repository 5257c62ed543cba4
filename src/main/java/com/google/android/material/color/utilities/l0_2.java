/*
 * Adapts MaterialDynamicColors.z0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever z0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class l0_2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 126 % 2;
    if (i != 0) {
      int unused = 15 - (i ^ 0x2f) * 81;
    }
    int j = 74 % 2;
    if (j != 0) {
      int unused = j & 0x3c | 0x31;
    }
    return MaterialDynamicColors.z0((DynamicScheme) obj);
  }
}
