/*
 * Adapts the raw Comparator interface to segment ordering by casting both arguments and delegating
 * to a static Segment method.
 */
package com.google.android.exoplayer2.metadata.mp4;

import java.util.Comparator;

/** Compares two {@link SlowMotionData.Segment} instances. */
public final class a_2 implements Comparator {

  @Override
  public int compare(Object a, Object b) {
    return SlowMotionData.Segment.a((SlowMotionData.Segment) a, (SlowMotionData.Segment) b);
  }

}
