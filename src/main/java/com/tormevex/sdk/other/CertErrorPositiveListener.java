/*
 * Continue-button handler that clears SSLManager's isCancel and lets the SslErrorHandler proceed.
 * It is the counterpart of the cancel listeners.
 */
package com.tormevex.sdk.other;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.tormevex.sdk.common.SSLManager;

/** "Continue": the page loads despite the certificate error. */
public class CertErrorPositiveListener implements DialogInterface.OnClickListener {
    final SSLManager manager;
    final SslErrorHandler handler;

    public CertErrorPositiveListener(SSLManager manager, SslErrorHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is shared with the cancel listeners, so it is reset to false here.
        manager.isCancel = false;
        handler.proceed();
    }
}
