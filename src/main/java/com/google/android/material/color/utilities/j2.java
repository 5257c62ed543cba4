/*
 * Adapts MaterialDynamicColors.k to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever k gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class j2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 44 % 2;
    if (i != 0) {
      int unused = 64 - (i ^ 0x1d) ^ 0x75;
    }
    int j = 226 % 2;
    if (j != 0) {
      int unused = j & 0x72 ^ 0x10;
    }
    return MaterialDynamicColors.k((DynamicScheme) obj);
  }
}
