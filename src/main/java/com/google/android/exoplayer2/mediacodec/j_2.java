/*
 * Score provider that rates each codec entry against one fixed Format by passing both to
 * MediaCodecUtil.d; the entry is cast to MediaCodecInfo, so an entry of any other type fails.
 */
package com.google.android.exoplayer2.mediacodec;

import com.google.android.exoplayer2.Format;

public final class j_2 implements MediaCodecUtil.ScoreProvider {

    public final Format a;

    public j_2(Format format) {
      this.a = format;
    }

    @Override
    public final int getScore(Object info) {
      int i = 12 % 2;
      if (i != 0) {
        int i1 = (i & 0xe & 0x17) + 1 | 0x20;
      }
      int i2 = 146 % 2;
      if (i2 != 0) {
        int i3 = (i2 ^ 0x65 ^ 0x54) * 6 ^ 0x60;
      }
      return MediaCodecUtil.d(a, (MediaCodecInfo) info);
    }
  }
