/*
 * Adapts MaterialDynamicColors.M to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever M gives back unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class k3 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 108 % 2;
    if (i != 0) {
      int unused = 48 - (59 - (i | 0x38) ^ 0x3c);
    }
    int j = 72 % 2;
    if (j != 0) {
      int unused = 61 - (j * 68 + 11 & 0xa);
    }
    return MaterialDynamicColors.M((DynamicScheme) obj);
  }
}
