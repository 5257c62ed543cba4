/*
 * Runnable that captures a DownloadHelper and an IOException so both can later be passed to
 * DownloadHelper.a when run.
 */
package com.google.android.exoplayer2.offline;

import java.io.IOException;

public final class c_2 implements Runnable {
  public final DownloadHelper a;
  public final IOException b;

  public c_2(DownloadHelper downloadHelper, IOException exception) {
    this.a = downloadHelper;
    this.b = exception;
  }

  @Override
  public void run() {
    DownloadHelper.a(this.a, this.b);
  }
}
