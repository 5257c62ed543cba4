/*
 * Adapts MaterialDynamicColors.f2 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever f2 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class h2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 196 % 2;
    if (i != 0) {
      int unused = (i & 0x69) + 30 ^ 0x17;
    }
    int j = 76 % 2;
    if (j != 0) {
      int unused = 103 - (91 - j) ^ 0x4a;
    }
    return MaterialDynamicColors.f2((DynamicScheme) obj);
  }
}
