/*
 * Adapts MaterialDynamicColors.G0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever G0 gives back unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class m2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 172 % 2;
    if (i != 0) {
      int unused = (1 - (i ^ 0x36) ^ 0x38) * 4;
    }
    int j = 174 % 2;
    if (j != 0) {
      int unused = 112 - (110 - (j | 0x4d)) + 60;
    }
    return MaterialDynamicColors.G0((DynamicScheme) obj);
  }
}
