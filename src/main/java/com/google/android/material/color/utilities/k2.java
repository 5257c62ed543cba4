/*
 * Adapts MaterialDynamicColors.c1 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever c1 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class k2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 128 % 2;
    if (i != 0) {
      int unused = 104 - (i & 0x2a);
    }
    int j = 168 % 2;
    if (j != 0) {
      int unused = (j | 0x38) + 24 & 0x4a;
    }
    return MaterialDynamicColors.c1((DynamicScheme) obj);
  }
}
