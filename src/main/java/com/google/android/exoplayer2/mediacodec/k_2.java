/*
 * Bridges the platform frame-rendered callback to the adapter's own listener type. Each
 * onFrameRendered call hands the stored adapter and listener, along with the codec, the
 * presentation time in microseconds and the render time in nanoseconds, to the static
 * SynchronousMediaCodecAdapter.a.
 */
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;

/** {@link android.media.MediaCodec.OnFrameRenderedListener} that forwards to the adapter. */
public final class k_2
    implements android.media.MediaCodec.OnFrameRenderedListener {
  /**
   * The underlying listener.
   */
  public final MediaCodecAdapter.OnFrameRenderedListener b;

  /**
   * The {@link SynchronousMediaCodecAdapter} that handles the callback.
   */
  public final SynchronousMediaCodecAdapter a;

  public k_2(
      SynchronousMediaCodecAdapter adapter, MediaCodecAdapter.OnFrameRenderedListener listener) {
    this.a = adapter;
    this.b = listener;
  }

  @Override
  public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
    int i = 148 % 2;
    if (i != 0) {
      int i1 = 2 - ((i | 0x72 | 0x74) ^ 0x2f);
    }
    int i2 = 20 % 2;
    if (i2 != 0) {
      int i3 = (39 - i2 | 0x13) + 55;
    }
    // The stored adapter and listener come first, followed by the platform arguments in their
    // original order, so the time values reach the adapter unchanged.
    SynchronousMediaCodecAdapter.a(a, b, codec, presentationTimeUs, nanoTime);
  }
}
