/*
 * Adapts MaterialDynamicColors.l to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever l gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class h_2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 136 % 2;
    if (i != 0) {
      int unused = 105 - (i ^ 0x6c) ^ 0x14;
    }
    int j = 184 % 2;
    if (j != 0) {
      int unused = (j * 81 | 0x41) * 75;
    }
    return MaterialDynamicColors.l((DynamicScheme) obj);
  }
}
