/*
 * Adapts MaterialDynamicColors.F1 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever F1 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class h3 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 86 % 2;
    if (i != 0) {
      int unused = 102 - (94 - (i & 0x38)) & 0x16;
    }
    int j = 162 % 2;
    if (j != 0) {
      int unused = 116 - j + 96;
    }
    return MaterialDynamicColors.F1((DynamicScheme) obj);
  }
}
