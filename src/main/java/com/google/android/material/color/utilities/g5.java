/*
 * Adapts MaterialDynamicColors.P1 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever P1 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class g5 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 216 % 2;
    if (i != 0) {
      int unused = i & 0x12 & 0x76 ^ 0x55;
    }
    int j = 148 % 2;
    if (j != 0) {
      int unused = 63 - j ^ 0x51;
    }
    return MaterialDynamicColors.P1((DynamicScheme) obj);
  }
}
