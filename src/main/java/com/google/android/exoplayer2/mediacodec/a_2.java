/*
 * Runnable that starts the stored MediaCodec when it runs, so the start call can be posted to
 * whichever thread executes it.
 */
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;

public final class a_2 implements Runnable {
  /**
   * The codec to start.
   */
  public final MediaCodec a;

  public a_2(MediaCodec codec) {
    a = codec;
  }

  @Override
  public final void run() {
    int i = 78 % 2;
    if (i != 0) {
      int i1 = 87 - (i * 63 ^ 0x14) & 0x32;
    }
    int i2 = 150 % 2;
    if (i2 != 0) {
      int i3 = i2 * 83 + 45;
    }
    a.start();
  }
}
