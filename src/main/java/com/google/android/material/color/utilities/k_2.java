/*
 * Adapts MaterialDynamicColors.n0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever n0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class k_2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 114 % 2;
    if (i != 0) {
      int unused = i | 0x4a | 0x60;
    }
    int j = 94 % 2;
    if (j != 0) {
      int unused = j ^ 0x1b | 0x2d;
    }
    return MaterialDynamicColors.n0((DynamicScheme) obj);
  }
}
