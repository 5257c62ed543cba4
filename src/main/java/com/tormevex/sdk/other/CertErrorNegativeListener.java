/*
 * Button handler that records the cancel in SSLManager and tells the SslErrorHandler to cancel,
 * which stops the load.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.tormevex.sdk.common.SSLManager;

/** "Cancel": the page is not loaded. */
public class CertErrorNegativeListener implements DialogInterface.OnClickListener {
    final SSLManager manager;
    final SslErrorHandler handler;
    final Context context;

    public CertErrorNegativeListener(SSLManager manager, SslErrorHandler handler, Context context) {
        this.manager = manager;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike the key listener, this does not dismiss the dialog itself, because an AlertDialog
        // button click closes the dialog on its own.
        manager.isCancel = true;
        handler.cancel();
    }
}
