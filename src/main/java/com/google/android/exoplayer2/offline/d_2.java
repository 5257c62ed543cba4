/*
 * Runnable that captures a DownloadHelper and its Callback, then passes the pair to
 * DownloadHelper.e when run.
 */
package com.google.android.exoplayer2.offline;

public final class d_2 implements Runnable {
  public final DownloadHelper a;
  public final DownloadHelper.Callback b;

  public d_2(DownloadHelper downloadHelper,
      DownloadHelper.Callback callback) {
    this.a = downloadHelper;
    this.b = callback;
  }

  @Override
  public void run() {
    DownloadHelper.e(this.a, this.b);
  }
}
