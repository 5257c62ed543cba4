/*
 * Adapts MaterialDynamicColors.h1 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever h1 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class h5 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 22 % 2;
    if (i != 0) {
      int unused = 92 - (104 - i ^ 0xe) & 0x36;
    }
    int j = 66 % 2;
    if (j != 0) {
      int unused = 53 - (j & 0x3c);
    }
    return MaterialDynamicColors.h1((DynamicScheme) obj);
  }
}
