/*
 * Adapts MaterialDynamicColors.K0 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever K0 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class m3 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 12 % 2;
    if (i != 0) {
      int unused = 26 - (i & 0x63);
    }
    int j = 220 % 2;
    if (j != 0) {
      int unused = (j ^ 0x39 ^ 0x4f) & 0x48;
    }
    return MaterialDynamicColors.K0((DynamicScheme) obj);
  }
}
