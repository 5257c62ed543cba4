/*
 * Adapts MaterialDynamicColors.g to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever g gives back unchanged.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class i3 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 232 % 2;
    if (i != 0) {
      int unused = (57 - i ^ 0x30 ^ 0x31) * 62;
    }
    int j = 32 % 2;
    if (j != 0) {
      j += 117;
      int unused = j * 2 ^ 0x73;
    }
    return MaterialDynamicColors.g((DynamicScheme) obj);
  }
}
