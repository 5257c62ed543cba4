/*
 * Binds one TemperatureCache to the static TemperatureCache.a, so that a can be applied as a
 * one-argument Function to Hct values.
 */
package com.google.android.material.color.utilities;

import java.util.function.Function;

public final class l5 implements Function {
  /**
   * Set once by the constructor and passed as the first argument on every apply call.
   */
  public final TemperatureCache a;

  public l5(TemperatureCache temperatureCache) {
    this.a = temperatureCache;
  }

  @Override
  public final Object apply(Object obj) {
    int i = 182 % 2;
    if (i != 0) {
      int unused = (i | 3) + 58 + 83 | 4;
    }
    int j = 160 % 2;
    if (j != 0) {
      int unused = 66 - ((j & 0x62 ^ 7) & 0x3e);
    }
    // A non-null argument that is not an Hct throws ClassCastException here.
    return TemperatureCache.a(this.a, (Hct) obj);
  }
}
