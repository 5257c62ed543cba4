/*
 * Handles the "OK" button of the download prompt. The stored response handles the click on the
 * stored view, which sends it on to the download. A confirm-clicked broadcast then goes out
 * through InterstitialForwardingBroadcastReceiver using the stored context, and the dialog is
 * closed last.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tormevex.sdk.nativeads.InterstitialForwardingBroadcastReceiver;
import com.tormevex.sdk.nativeads.NativeResponse;

/** "OK" on the download prompt: the click goes on to the download. */
public class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final NativeResponse response;
    final View view;
    final boolean firstTime;
    final Context activity;

    public DownloadConfirmListener(NativeResponse response, View view, boolean firstTime, Context activity) {
        this.response = response;
        this.view = view;
        this.firstTime = firstTime;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click is handed to the response first, so the broadcast below only goes out once the
        // click has been passed on.
        response.dealClick(view);
        // Other components can react to the confirmation through this broadcast, which is sent
        // with the stored context.
        InterstitialForwardingBroadcastReceiver.broadcastAction(activity,
                InterstitialForwardingBroadcastReceiver.ACTION_CONFIRM_DIALOG_CLICKED);
        dialog.dismiss();
    }
}
