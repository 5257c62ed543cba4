/*
 * Adapts MaterialDynamicColors.F to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever F gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class i4 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 104 % 2;
    if (i != 0) {
      int unused = 83 - (i & 0x31) ^ 0x3d;
    }
    int j = 14 % 2;
    if (j != 0) {
      int unused = 14 - (j & 3);
    }
    return MaterialDynamicColors.F((DynamicScheme) obj);
  }
}
