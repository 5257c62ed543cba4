/*
 * Text output that hands every cue list to static DownloadHelper.c.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.text.TextOutput;

import java.util.List;

public final class e_2 implements TextOutput {
  @Override
  public void onCues(List cues) {
    DownloadHelper.c(cues);
  }
}
