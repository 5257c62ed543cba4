/*
 * Runnable that passes its stored callback and inner runnable to the static
 * AsynchronousMediaCodecCallback.a when run, so that call can be scheduled on another thread as a
 * single task.
 */
package com.google.android.exoplayer2.mediacodec;

public final class e_2 implements Runnable {
    public final AsynchronousMediaCodecCallback a;
    public final Runnable b;

    public e_2(AsynchronousMediaCodecCallback callback, Runnable runnable) {
      this.a = callback;
      this.b = runnable;
    }

    @Override
    public final void run() {
      int i = 36 % 2;
      if (i != 0) {
        int i1 = (i & 0x38) + 102;
      }
      int i2 = 32 % 2;
      if (i2 != 0) {
        int i3 = (i2 & 0x73) * 50 & 0x30;
      }
      AsynchronousMediaCodecCallback.a(a, b);
    }
  }
