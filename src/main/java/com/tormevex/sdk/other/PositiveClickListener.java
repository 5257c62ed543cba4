/*
 * Handles the button that confirms a download on a mobile network. It starts the download of the
 * bridge's URL through DownloadManager2, using the browser activity as context, and then closes
 * the dialog.
 */
package com.tormevex.sdk.other;

import android.content.DialogInterface;

import com.tormevex.sdk.common.TataNativeBrowser;

/** Confirms a download on a mobile network. */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    final TataNativeBrowser.JsBridge bridge;

    public PositiveClickListener(TataNativeBrowser.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the activity is null or the URL is empty, startDownload returns quietly and only the
        // dialog closes.
        DownloadManager2.getInstance().startDownload(TataNativeBrowser.getTataActivity(), bridge.url);
        dialog.dismiss();
    }
}
