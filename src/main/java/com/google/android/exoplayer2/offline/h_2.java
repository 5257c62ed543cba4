/*
 * Handler callback bound to one MediaPreparer; each message goes to MediaPreparer.a, and that
 * boolean tells the Handler whether the message was consumed.
 */
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Message;

public final class h_2 implements Handler.Callback {
  public final DownloadHelper.MediaPreparer a;

  public h_2(DownloadHelper.MediaPreparer mediaPreparer) {
    this.a = mediaPreparer;
  }

  @Override
  public boolean handleMessage(Message msg) {
    return DownloadHelper.MediaPreparer.a(this.a, msg);
  }
}
