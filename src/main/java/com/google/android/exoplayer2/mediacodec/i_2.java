/*
 * Score provider that casts the entry to MediaCodecInfo and delegates to MediaCodecUtil.c, so an
 * argument of any other type throws ClassCastException.
 */
package com.google.android.exoplayer2.mediacodec;

public final class i_2 implements MediaCodecUtil.ScoreProvider {
    @Override
    public final int getScore(Object info) {
      int i = 34 % 2;
      if (i != 0) {
        int i1 = i ^ 0x3e ^ 0x5b | 0x56;
      }
      int i2 = 122 % 2;
      if (i2 != 0) {
        int i3 = (40 - (i2 & 1)) * 11 | 0x50;
      }
      return MediaCodecUtil.c((MediaCodecInfo) info);
    }
  }
