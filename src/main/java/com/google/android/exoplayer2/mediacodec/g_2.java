/*
 * Comparator that orders two codec entries through MediaCodecUtil.a with the stored ScoreProvider,
 * so a list sorted with it follows the scores that provider assigns.
 */
package com.google.android.exoplayer2.mediacodec;

import java.util.Comparator;

public final class g_2 implements Comparator {
    public final MediaCodecUtil.ScoreProvider a;

    public g_2(MediaCodecUtil.ScoreProvider scoreProvider) {
      this.a = scoreProvider;
    }

    @Override
    public final int compare(Object o1, Object o2) {
      int i = 190 % 2;
      if (i != 0) {
        int i1 = (i | 0x3f) & 4;
      }
      int i2 = 150 % 2;
      if (i2 != 0) {
        int i3 = (71 - i2) * 61;
      }
      return MediaCodecUtil.a(a, o1, o2);
    }
  }
