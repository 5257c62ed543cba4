/*
 * Bridges the platform frame-rendered callback to the adapter's own listener type. Each
 * onFrameRendered call hands the stored adapter and listener, along with the codec, the
 * presentation time in microseconds and the render time in nanoseconds, to the static
 * AsynchronousMediaCodecAdapter.a.
 */
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;

/** {@link android.media.MediaCodec.OnFrameRenderedListener} that forwards to the adapter. */
public final class b_2
    implements android.media.MediaCodec.OnFrameRenderedListener {
  /**
   * The underlying listener.
   */
  public final MediaCodecAdapter.OnFrameRenderedListener b;

  /**
   * The {@link AsynchronousMediaCodecAdapter} that handles the callback.
   */
  public final AsynchronousMediaCodecAdapter a;

  public b_2(
      AsynchronousMediaCodecAdapter adapter, MediaCodecAdapter.OnFrameRenderedListener listener) {
    this.a = adapter;
    this.b = listener;
  }

  @Override
  public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
    int i = 100 % 2;
    if (i != 0) {
      int i1 = (i ^ 0x73 ^ 0x71 | 0x44) ^ 0x66;
    }
    int i2 = 206 % 2;
    if (i2 != 0) {
      int i3 = i2 & 0x12 | 0x19;
    }
    // The stored adapter and listener come first, followed by the platform arguments in their
    // original order, so the time values reach the adapter unchanged.
    AsynchronousMediaCodecAdapter.a(a, b, codec, presentationTimeUs, nanoTime);
  }
}
