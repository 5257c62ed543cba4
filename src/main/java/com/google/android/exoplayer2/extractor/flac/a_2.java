/*
 * Converts a seek time in microseconds into a sample number for binary-search seeking, using the
 * stream metadata held in a.
 */
package com.google.android.exoplayer2.extractor.flac;

import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;

public final class a_2 implements BinarySearchSeeker.SeekTimestampConverter {

  /**
   * Metadata whose getSampleNumber maps each requested time to its sample index.
   */
  public final FlacStreamMetadata a;

  public a_2(FlacStreamMetadata streamMetadata) {
    a = streamMetadata;
  }

  @Override
  public final long timeUsToTargetTime(long timeUs) {
    int i = 112 % 2;
    if (i != 0) {
      int i1 = 4 - (48 - i | 0x15);
    }
    int i2 = 150 % 2;
    if (i2 != 0) {
      i2 += 107;
      int i3 = i2 | 0x28;
    }
    return a.getSampleNumber(timeUs);
  }
}
