/*
 * Adapts MaterialDynamicColors.U0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever U0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class m1 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 38 % 2;
    if (i != 0) {
      int unused = (37 - i & 0x21) + 35;
    }
    int j = 98 % 2;
    if (j != 0) {
      int unused = (j & 0x12 | 0x36) * 24 * 70;
    }
    return MaterialDynamicColors.U0((DynamicScheme) obj);
  }
}
