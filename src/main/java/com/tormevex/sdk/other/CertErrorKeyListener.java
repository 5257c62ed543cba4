/*
 * Key handler for the certificate warning dialog. It shares SSLManager's isCancel flag with the
 * dialog's button listeners.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

import com.tormevex.sdk.common.SSLManager;

/** Back on the certificate warning cancels the page, like "Cancel". */
public class CertErrorKeyListener implements DialogInterface.OnKeyListener {
    final SSLManager manager;
    final SslErrorHandler handler;
    final Context context;

    public CertErrorKeyListener(SSLManager manager, SslErrorHandler handler, Context context) {
        this.manager = manager;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so a single press, which sends both down and up, cancels once.
        // Returning true consumes the key, and any other key returns false so the dialog handles
        // it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            manager.isCancel = true;
            handler.cancel();
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
