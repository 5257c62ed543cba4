/*
 * Score provider that casts each entry to MediaCodecInfo and returns the score from
 * MediaCodecUtil.b, so an entry of any other type throws ClassCastException.
 */
package com.google.android.exoplayer2.mediacodec;

public final class h_2 implements MediaCodecUtil.ScoreProvider {
    @Override
    public final int getScore(Object info) {
      int i = 198 % 2;
      if (i != 0) {
        i += 106;
        int i1 = 57 - (i ^ 0x25);
      }
      int i2 = 26 % 2;
      if (i2 != 0) {
        i2 += 105;
        int i3 = (i2 & 0x11 & 0x3e) + 30;
      }
      return MediaCodecUtil.b((MediaCodecInfo) info);
    }
  }
