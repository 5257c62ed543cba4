/*
 * Adapts MaterialDynamicColors.N0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever N0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class l1 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 40 % 2;
    if (i != 0) {
      int unused = i | 0x60 | 0x4e;
    }
    int j = 62 % 2;
    if (j != 0) {
      int unused = 20 - j | 0x1a;
    }
    return MaterialDynamicColors.N0((DynamicScheme) obj);
  }
}
