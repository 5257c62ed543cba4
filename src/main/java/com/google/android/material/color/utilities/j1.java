/*
 * Adapts MaterialDynamicColors.I0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever I0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class j1 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 196 % 2;
    if (i != 0) {
      int unused = (i & 0x20) + 29 + 19;
    }
    int j = 194 % 2;
    if (j != 0) {
      int unused = (j | 0x32) ^ 0x6b;
    }
    return MaterialDynamicColors.I0((DynamicScheme) obj);
  }
}
