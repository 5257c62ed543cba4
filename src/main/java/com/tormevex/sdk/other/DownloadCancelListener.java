/*
 * Handles the "Cancel" button of the download prompt by dismissing the dialog; no click is passed
 * on and no download starts.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.DialogInterface;

import com.tormevex.sdk.nativeads.NativeResponse;

/** "Cancel" on the download prompt: nothing is downloaded. */
public class DownloadCancelListener implements DialogInterface.OnClickListener {
    final NativeResponse response;
    final boolean firstTime;
    final Context activity;

    public DownloadCancelListener(NativeResponse response, boolean firstTime, Context activity) {
        this.response = response;
        this.firstTime = firstTime;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is the only step, so the stored response, flag and context play no part in
        // this path.
        dialog.dismiss();
    }
}
