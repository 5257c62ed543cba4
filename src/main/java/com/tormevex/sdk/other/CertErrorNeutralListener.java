/*
 * Builds a second dialog that describes the certificate from the SslError, using labels from
 * SslWarningDialogText. When the user confirms it, the SSLManager's warning dialog is shown again,
 * returning them to the continue-or-cancel choice.
 */
package com.tormevex.sdk.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;

import com.tormevex.sdk.common.SSLManager;

/** "View certificate": shows who it was issued to and by and its SHA-1, then the warning again. */
public class CertErrorNeutralListener implements DialogInterface.OnClickListener {
    final SSLManager manager;
    final Context context;
    final SslWarningDialogText text;
    final SslError error;

    public CertErrorNeutralListener(SSLManager manager, Context context, SslWarningDialogText text, SslError error) {
        this.manager = manager;
        this.context = context;
        this.text = text;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SslCertificate cert = error.getCertificate();
        StringBuilder sb = new StringBuilder();
        // With no certificate, the detail dialog opens with an empty message instead of failing on
        // null.
        if (cert != null) {
            sb.append(text.issuedToLabel).append(' ').append(cert.getIssuedTo().getDName()).append('\n');
            sb.append(text.issuedFromLabel).append(' ').append(cert.getIssuedBy().getDName()).append('\n');
            // The fingerprint text is whatever manager.invokeHideMethod returns for this
            // certificate and context.
            sb.append("SHA1 ").append(manager.invokeHideMethod(cert, context));
        }
        // Pressing the neutral button closed the warning. Without reopening manager.dialogs on
        // confirm, none of these listeners would call proceed or cancel on the SslErrorHandler.
        new AlertDialog.Builder(context)
                .setTitle(text.certDetailLabel)
                .setMessage(sb.toString())
                .setPositiveButton(text.confirmButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        manager.dialogs.show();
                    }
                })
                .show();
    }
}
