/*
 * Runnable that keeps a DownloadManagerHelper and a DownloadService and hands both to
 * DownloadManagerHelper.a, helper first, when run.
 */
package com.google.android.exoplayer2.offline;

public final class m_2 implements Runnable {
  public final DownloadService.DownloadManagerHelper a;
  public final DownloadService b;

  public m_2(DownloadService.DownloadManagerHelper helper,
      DownloadService service) {
    this.a = helper;
    this.b = service;
  }

  @Override
  public void run() {
    DownloadService.DownloadManagerHelper.a(this.a, this.b);
  }
}
