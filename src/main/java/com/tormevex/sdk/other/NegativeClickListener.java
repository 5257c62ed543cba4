/*
 * Handles the button that declines a download on a mobile network by closing the dialog, so no
 * download starts.
 */
package com.tormevex.sdk.other;

import android.content.DialogInterface;

import com.tormevex.sdk.common.TataNativeBrowser;

/** Declines a download on a mobile network. */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    final TataNativeBrowser.JsBridge bridge;

    public NegativeClickListener(TataNativeBrowser.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing the dialog is the only action taken; the bridge is not used on this path.
        dialog.dismiss();
    }
}
