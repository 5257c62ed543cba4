/*
 * Adapts MaterialDynamicColors.l0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever l0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class g4 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 34 % 2;
    if (i != 0) {
      i += 50;
      int unused = 3 - i & 0x43;
    }
    int j = 156 % 2;
    if (j != 0) {
      int unused = 94 - j + 86;
    }
    return MaterialDynamicColors.l0((DynamicScheme) obj);
  }
}
