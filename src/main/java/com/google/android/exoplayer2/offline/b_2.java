/*
 * Listener that forwards each track-selection invalidation to the no-argument static
 * DownloadHelper.b.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class b_2 implements TrackSelector.InvalidationListener {
  @Override
  public void onTrackSelectionsInvalidated() {
    DownloadHelper.b();
  }
}
