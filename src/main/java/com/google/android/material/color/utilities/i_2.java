/*
 * Adapts MaterialDynamicColors.n to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever n gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class i_2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 68 % 2;
    if (i != 0) {
      int unused = (i * 98 | 0x33) & 0x11;
    }
    int j = 56 % 2;
    if (j != 0) {
      int unused = 51 - (32 - j);
    }
    return MaterialDynamicColors.n((DynamicScheme) obj);
  }
}
