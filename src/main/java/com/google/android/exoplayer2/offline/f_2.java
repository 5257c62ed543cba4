/*
 * Metadata output that forwards each Metadata it receives to DownloadHelper.d and keeps no state.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;

public final class f_2 implements MetadataOutput {
  @Override
  public void onMetadata(Metadata metadata) {
    DownloadHelper.d(metadata);
  }
}
