/*
 * Adapts MaterialDynamicColors.u1 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever u1 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class j3 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 86 % 2;
    if (i != 0) {
      int unused = i & 0x30 | 0x1e;
    }
    int j = 144 % 2;
    if (j != 0) {
      int unused = j | 2 | 0x4b;
    }
    return MaterialDynamicColors.u1((DynamicScheme) obj);
  }
}
