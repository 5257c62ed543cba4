/*
 * Runnable that wraps one ForegroundNotificationUpdater and passes it to the updater's static
 * method a on each run.
 */
package com.google.android.exoplayer2.offline;

public final class n_2 implements Runnable {
  public final DownloadService.ForegroundNotificationUpdater a;

  public n_2(DownloadService.ForegroundNotificationUpdater updater) {
    this.a = updater;
  }

  @Override
  public void run() {
    DownloadService.ForegroundNotificationUpdater.a(this.a);
  }
}
