/*
 * Adapts MaterialDynamicColors.O1 to the raw Function interface: apply casts its argument to
 * DynamicScheme and returns whatever O1 gives back.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class i2 implements Function {
  @Override
  public final Object apply(Object obj) {
    int i = 160 % 2;
    if (i != 0) {
      int unused = (i & 0x27) + 31;
    }
    int j = 46 % 2;
    if (j != 0) {
      int unused = 13 - (41 - j);
    }
    return MaterialDynamicColors.O1((DynamicScheme) obj);
  }
}
