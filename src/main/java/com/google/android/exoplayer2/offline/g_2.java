/*
 * Runnable that holds one DownloadHelper and passes it to static DownloadHelper.f on run.
 */
package com.google.android.exoplayer2.offline;

public final class g_2 implements Runnable {
  public final DownloadHelper a;

  public g_2(DownloadHelper downloadHelper) {
    this.a = downloadHelper;
  }

  @Override
  public void run() {
    DownloadHelper.f(this.a);
  }
}
