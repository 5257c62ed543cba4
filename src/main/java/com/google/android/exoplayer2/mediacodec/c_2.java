/*
 * Supplier whose get calls AsynchronousMediaCodecAdapter.Factory.a with a track type captured at
 * construction, deferring that call until get runs.
 */
package com.google.android.exoplayer2.mediacodec;

import com.google.common.base.Supplier;

/** A {@link Supplier} backed by {@link AsynchronousMediaCodecAdapter.Factory}. */
public final class c_2 implements Supplier {

  /**
   * Track type passed unchanged to Factory.a on each get.
   */
  public final int a;

  public c_2(int trackType) {
    this.a = trackType;
  }

  @Override
  public final Object get() {
    int i = 76 % 2;
    if (i != 0) {
      int i1 = 105 - (i & 0x3f);
    }
    int i2 = 80 % 2;
    if (i2 != 0) {
      int i3 = (i2 & 0x41 ^ 0x52) + 48;
    }
    return AsynchronousMediaCodecAdapter.Factory.a(a);
  }
}
