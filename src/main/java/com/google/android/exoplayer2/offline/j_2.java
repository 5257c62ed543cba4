/*
 * Requirements listener that passes the watcher and the not-met requirements value, together with
 * the DownloadManager captured at construction, to static DownloadManager.b.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.scheduler.RequirementsWatcher;

public final class j_2 implements RequirementsWatcher.Listener {
  public final DownloadManager a;

  public j_2(DownloadManager downloadManager) {
    this.a = downloadManager;
  }

  @Override
  public void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher,
      int notMetRequirements) {
    DownloadManager.b(this.a, requirementsWatcher, notMetRequirements);
  }
}
