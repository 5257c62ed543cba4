/*
 * Supplier that defers a call to AsynchronousMediaCodecAdapter.Factory.b with the stored track
 * type until get runs, and repeats that call on every get.
 */
package com.google.android.exoplayer2.mediacodec;

import com.google.common.base.Supplier;

public final class d_2 implements Supplier {

  public final int a;

  public d_2(int trackType) {
    this.a = trackType;
  }

  @Override
  public final Object get() {
    int i = 96 % 2;
    if (i != 0) {
      int i1 = (i | 0x23) * 3 | 0xe;
    }
    int i2 = 226 % 2;
    if (i2 != 0) {
      int i3 = (i2 | 5) * 44 ^ 0x12;
    }
    return AsynchronousMediaCodecAdapter.Factory.b(a);
  }
}
