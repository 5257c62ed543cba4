/*
 * Handler callback that routes each Message to DownloadManager.a with the captured manager,
 * returning that method's boolean as the handled flag.
 */
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Message;

public final class i_2 implements Handler.Callback {
  public final DownloadManager a;

  public i_2(DownloadManager downloadManager) {
    this.a = downloadManager;
  }

  @Override
  public boolean handleMessage(Message message) {
    return DownloadManager.a(this.a, message);
  }
}
